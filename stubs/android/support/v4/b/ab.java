// Stand-in for the support library's NavUtils (obfuscated name android.support.v4.b.ab): up to the
// parent activity named in the manifest.
package android.support.v4.b;

import android.app.Activity;
import android.content.Intent;

public class ab {

    /** Starts the parent activity (cleared to the top) and finishes this one; with no parent, only finishes. */
    public static void a(Activity activity) {
        Intent up = activity.getParentActivityIntent();
        if (up != null) {
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(up);
        }
        activity.finish();
    }
}
