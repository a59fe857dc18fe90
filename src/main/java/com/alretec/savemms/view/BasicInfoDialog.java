/*
 * An InfoDialog with no extra content, filled entirely through the inherited setters.
 */
package com.alretec.savemms.view;

import android.app.Activity;

public class BasicInfoDialog extends InfoDialog {


    public BasicInfoDialog(Activity context) {
        super(context);
    }

    @Override
    public void setupContent() {

    }
}
