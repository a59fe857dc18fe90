/*
 * Dialog with a title, description, picture, up to three call-to-action buttons and a "no" button,
 * inflated from one layout. The constructor finds every view and then calls setupContent, which is
 * empty here but overridable, during construction. Each setCta and setNoButton call makes its
 * button visible. Buttons never set keep whatever visibility the layout gives them.
 */
package com.alretec.savemms.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class MultiChoiceDialog extends AppCompatDialog {

    private TextView titleView;
    private ImageView pictureView;
    private TextView descriptionView;
    private Button cta1Button;
    private Button cta2Button;
    private Button cta3Button;
    private TextView noButtonView;
    /**
     * Mirrors the value passed to setCancelable for isCancelable, starting true.
     */
    private boolean cancelable = true;

    public MultiChoiceDialog(Context context) {
        super(context, com.alretec.savemms.R.style.NoTitleDialog);
        initViews();
    }

    private void initViews() {
        setContentView(com.alretec.savemms.R.layout.multiple_choice_dialog_view);
        titleView = (TextView) findViewById(com.alretec.savemms.R.id.title);
        descriptionView = (TextView) findViewById(com.alretec.savemms.R.id.description);
        cta1Button = (Button) findViewById(com.alretec.savemms.R.id.cta1);
        cta2Button = (Button) findViewById(com.alretec.savemms.R.id.cta2);
        cta3Button = (Button) findViewById(com.alretec.savemms.R.id.cta3);
        noButtonView = (TextView) findViewById(com.alretec.savemms.R.id.no);
        pictureView = (ImageView) findViewById(com.alretec.savemms.R.id.picture);
        // Runs after all view fields are assigned, so an override can call the setters.
        setupContent();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Both the local copy and the dialog's own setting are updated, keeping them in step.
        super.setCancelable(cancelable);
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

    public void setNoButton(int resId, View.OnClickListener listener) {
        noButtonView.setText(resId);
        noButtonView.setVisibility(View.VISIBLE);
        if (listener != null) {
            noButtonView.setOnClickListener(listener);
        } else {
            // Without a caller listener, tapping "no" just dismisses the dialog.
            noButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * cta1 accepts either a string resource or literal text. cta2 and cta3 accept only text.
     */
    public void setCta1(int resId, View.OnClickListener listener) {
        cta1Button.setText(resId);
        cta1Button.setVisibility(View.VISIBLE);
        // A null listener keeps any existing click listener. Unlike the "no" button, there is no
        // dismiss fallback.
        if (listener != null) {
            cta1Button.setOnClickListener(listener);
        }
    }

    public void setCta1(String text, View.OnClickListener listener) {
        cta1Button.setText(text);
        cta1Button.setVisibility(View.VISIBLE);
        if (listener != null) {
            cta1Button.setOnClickListener(listener);
        }
    }

    public void setCta2(String text, View.OnClickListener listener) {
        cta2Button.setText(text);
        cta2Button.setVisibility(View.VISIBLE);
        if (listener != null) {
            cta2Button.setOnClickListener(listener);
        }
    }

    public void setCta3(String text, View.OnClickListener listener) {
        cta3Button.setText(text);
        cta3Button.setVisibility(View.VISIBLE);
        if (listener != null) {
            cta3Button.setOnClickListener(listener);
        }
    }

    /**
     * Empty hook called from initViews once the views are found.
     */
    public void setupContent() {

    }
}
