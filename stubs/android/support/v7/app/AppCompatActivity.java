// Stand-in for the support library's AppCompatActivity: a framework Activity whose action bar is the
// window's own and whose fragments go to the framework FragmentManager.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /** The action bar, or null when the window has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
