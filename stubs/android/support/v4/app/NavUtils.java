// Stand-in for the support library's NavUtils: up to the parent activity named in the manifest.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class NavUtils {

    /** Starts the parent activity (cleared to the top) and finishes this one; with no parent, only finishes. */
    public static void navigateUpFromSameTask(Activity activity) {
        Intent up = activity.getParentActivityIntent();
        if (up != null) {
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(up);
        }
        activity.finish();
    }
}
