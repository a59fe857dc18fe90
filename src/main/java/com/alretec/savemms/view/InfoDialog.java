/*
 * Base for a single-action dialog inflated from one layout with a title, description, picture,
 * call-to-action button and optional "no" button. The constructor inflates the layout, finds the
 * views and then calls the subclass's setupContent. That hook therefore runs during construction,
 * before a subclass's own field initializers and constructor body. Callers fill the dialog
 * afterwards through the setters.
 */
package com.alretec.savemms.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.alretec.savemms.R;

public abstract class InfoDialog extends AppCompatDialog {

    private TextView titleView;
    private ImageView pictureView;
    private TextView descriptionView;
    private Button ctaButton;
    private TextView noButtonView;
    /**
     * Mirrors the last value given to setCancelable so isCancelable can report it. It starts as
     * true, matching a new dialog.
     */
    private boolean cancelable = true;

    public InfoDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_view);
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(R.id.description);
        ctaButton = (Button) findViewById(R.id.cta);
        noButtonView = (TextView) findViewById(R.id.no);
        pictureView = (ImageView) findViewById(R.id.picture);
        // Called only after every view field is assigned, so overrides can safely use the setters.
        setupContent();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
    }

    public void setPictureRes(int resId) {
        // Picasso loads the drawable into the picture view asynchronously, so the image can appear
        // after the call returns.
        Picasso.with(getContext()).load(resId).into(pictureView);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setDescriptionRes(int resId) {
        descriptionView.setText(resId);
    }


    public void setDescription(String text) {
        descriptionView.setText(text);
    }

    public void setCtaButton(int resId, View.OnClickListener listener) {
        ctaButton.setText(resId);
        // A null listener leaves any click listener the button already has.
        if (listener != null) {
            ctaButton.setOnClickListener(listener);
        }
    }

    public void setNoButton(int resId, View.OnClickListener listener) {
        noButtonView.setText(resId);
        // The "no" button becomes visible only through this call. With a null listener, a click
        // simply dismisses the dialog.
        noButtonView.setVisibility(View.VISIBLE);
        if (listener != null) {
            noButtonView.setOnClickListener(listener);
        } else {
            noButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public abstract void setupContent();
}
