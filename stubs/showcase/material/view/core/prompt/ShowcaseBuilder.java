// Stand-in for a showcase prompt library's builder: a semi-opaque overlay over the activity's content
// with a title and text; a touch removes it and tells the listener.
package showcase.material.view.core.prompt;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowcaseBuilder {

    private final Activity activity;
    private View target;
    private int titleRes;
    private int contentRes;
    private ShowcaseListener listener;

    public ShowcaseBuilder(Activity activity) {
        this.activity = activity;
    }

    public ShowcaseBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public ShowcaseBuilder setTitle(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public ShowcaseBuilder setContent(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public ShowcaseBuilder setListener(ShowcaseListener listener) {
        this.listener = listener;
        return this;
    }

    /** Adds the overlay on top of the activity's content. */
    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout overlay = new LinearLayout(activity);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0xDD000000);
        int pad = (int) (24 * density);
        overlay.setPadding(pad, pad, pad, pad);
        // Above raised views such as the target button, for drawing and touches.
        overlay.setTranslationZ(100 * density);
        overlay.addView(text(titleRes, 22, Typeface.BOLD, 0xFFFFFFFF));
        overlay.addView(text(contentRes, 16, Typeface.NORMAL, 0xFFE0E0E0));
        overlay.setOnTouchListener((v, event) -> {
            dismiss(content, overlay, event);
            return true;
        });
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView text(int resId, float sizeSp, int style, int color) {
        TextView view = new TextView(activity);
        view.setText(resId);
        view.setTextSize(sizeSp);
        view.setTypeface(null, style);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void dismiss(ViewGroup content, View overlay, MotionEvent event) {
        int[] targetAt = new int[2];
        int[] overlayAt = new int[2];
        target.getLocationInWindow(targetAt);
        overlay.getLocationInWindow(overlayAt);
        float x = event.getX() + overlayAt[0] - targetAt[0];
        float y = event.getY() + overlayAt[1] - targetAt[1];
        boolean tappedTarget = x >= 0 && y >= 0 && x < target.getWidth() && y < target.getHeight();
        content.removeView(overlay);
        if (listener != null) {
            listener.onTargetTouched(event, tappedTarget);
            listener.onDismissed();
        }
    }
}
