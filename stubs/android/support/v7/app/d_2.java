// Stand-in for the support library's AppCompatActivity (obfuscated name android.support.v7.app.d_2);
// a framework Activity whose action bar is the window's own.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class d_2 extends Activity {

    /** The action bar, or null when the window has none. */
    public a_2 f() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }
}
