// Stand-in for the support library's MenuItemCompat (obfuscated name android.support.v4.i.q).
package android.support.v4.i;

import android.view.MenuItem;

public class q {

    /** Show as action. */
    public static void a(MenuItem item, int actionEnum) {
        item.setShowAsAction(actionEnum);
    }
}
