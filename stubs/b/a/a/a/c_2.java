// Stand-in for Fabric (obfuscated name b.a.a.a.c_2): Fabric.with(Context, Kit...) logs the kits it starts.
package b.a.a.a;

import android.content.Context;
import android.util.Log;

public class c_2 {

    public static void a(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d("Fabric", "kit " + kit.getClass().getName());
        }
    }
}
