// Stand-in for the support library's ContextCompat permission check (obfuscated name
// android.support.v4.c.a_2).
package android.support.v4.c;

import android.content.Context;
import android.os.Process;

public class a_2 {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
