/*
 * Waiting indicator with a message and two wheel images, inflated into this view by every
 * constructor. Both wheels get the same blue-grey tint through ColorUtils, so a missing color
 * resource turns them transparent instead of throwing. hide ends any held animator set, drops the
 * reference and removes the view from layout.
 */
package com.alretec.savemms.view;

import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alretec.savemms.R;
import com.alretec.savemms.utils.ColorUtils;

public class WaitingView extends LinearLayout {
    TextView messageText;
    ImageView wheel1;
    ImageView wheel2;
    private View contentView;
    /**
     * Read only by hide, which ends and clears it when it is not null.
     */
    private AnimatorSet animator;

    public WaitingView(Context context) {
        super(context);
        initView();
    }

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WaitingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaitingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        contentView = inflate(getContext(), R.layout.waiting_main2, this);
        messageText = (TextView) contentView.findViewById(R.id.information);
        wheel1 = (ImageView) contentView.findViewById(R.id.wheel1);
        wheel2 = (ImageView) contentView.findViewById(R.id.wheel2);
        // Each wheel's drawable is tinted separately with SRC_IN, keeping its shape while
        // replacing its colors.
        wheel1.getDrawable().setColorFilter(ColorUtils.getColorSafe(getContext(), R.color.md_blue_grey_500), PorterDuff.Mode.SRC_IN);
        wheel2.getDrawable().setColorFilter(ColorUtils.getColorSafe(getContext(), R.color.md_blue_grey_500), PorterDuff.Mode.SRC_IN);
    }

    public void hide() {
        if (animator != null) {
            // Ending the set moves its animations to their final values. Clearing the reference
            // afterwards means a second hide skips this step.
            animator.end();
            animator = null;
        }
        // GONE takes the view out of layout entirely, not just out of sight.
        setVisibility(View.GONE);
    }
}
