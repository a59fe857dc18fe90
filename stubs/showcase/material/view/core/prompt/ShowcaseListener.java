// Stand-in for a showcase prompt library's listener.
package showcase.material.view.core.prompt;

import android.view.MotionEvent;

public interface ShowcaseListener {

    /** The overlay was touched; tappedTarget tells whether inside the target's bounds. */
    void onTargetTouched(MotionEvent event, boolean tappedTarget);

    void onDismissed();
}
