/*
 * Empty-state view shown when there are no MMS attachments. Every constructor inflates the same
 * layout into this view and tints its wheel image. show only acts when the view is not already
 * visible, so the analytics event is logged once per change to visible, not on every call.
 * showMessage sets the text and then goes through show.
 */
package com.alretec.savemms.view;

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
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.utils.ColorUtils;

public class NoMmsView extends LinearLayout {
    TextView messageText;
    ImageView wheel;
    private View contentView;

    public NoMmsView(Context context) {
        super(context);
        initView();
    }

    public NoMmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NoMmsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoMmsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to this view, so contentView is
        // the view itself.
        contentView = inflate(getContext(), R.layout.view_no_mms, this);
        messageText = (TextView) contentView.findViewById(R.id.information);
        wheel = (ImageView) contentView.findViewById(R.id.wheel1);
        // SRC_IN keeps the drawable's shape and replaces its colors with the tint. If the color
        // resource is missing, the tint is transparent.
        wheel.getDrawable().setColorFilter(ColorUtils.getColorSafe(getContext(), R.color.md_blue_grey_500), PorterDuff.Mode.SRC_IN);
    }

    public void show() {
        // Repeated show or showMessage calls while visible neither reset visibility nor log the
        // event again.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            AnalyticsEvents.logNoAttachments(getContext());
        }
    }

    public void hide() {
        // GONE also removes the view from layout, so it takes no space while hidden.
        setVisibility(View.GONE);
    }

    public void showMessage(int stringResId) {
        messageText.setText(stringResId);
        show();
    }
}
