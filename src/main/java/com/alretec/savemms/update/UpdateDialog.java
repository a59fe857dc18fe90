/*
 * An InfoDialog that announces a new version and logs each user response. setupContent sets the
 * picture, title, text and an update button that logs and then calls PlayStoreUtils.openPlayStore.
 * configure must be called before show, because it sets the cancelable state that show logs and
 * the No button checks. When the dialog is cancelable, both a back-cancel and the No button log a
 * cancellation and close the dialog. When it is not cancelable, No finishes the owning Activity
 * instead.
 */
package com.alretec.savemms.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alretec.savemms.R;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.utils.PlayStoreUtils;
import com.alretec.savemms.view.InfoDialog;

public class UpdateDialog extends InfoDialog {
    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    public void setupContent() {
        setPictureRes(R.mipmap.ic_launcher);
        setTitle(R.string.new_version_available);
        setDescription(getContext().getString(R.string.new_version_available_description));
        setCtaButton(R.string.update_to_playstore, createUpdateClickListener());
    }

    public void configure(Activity activity, boolean cancelable) {
        super.setCancelable(cancelable);
        setNoButton(R.string.reward1_cancel, createDismissListener(activity));
        // The cancel listener is attached only when cancelable, since a non-cancelable dialog is
        // not cancelled by back press or an outside touch.
        if (cancelable) {
            setOnCancelListener(createCancelListener());
        }

    }

    DialogInterface.OnCancelListener createCancelListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnalyticsEvents.logUpdateAppCancelled(getContext());

            }
        };
    }

    View.OnClickListener createUpdateClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logUpdateAppOk(getContext());
                PlayStoreUtils.openPlayStore(getContext());
            }
        };
    }

    View.OnClickListener createDismissListener(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEvents.logUpdateAppCancelled(getContext());
                // Without cancelability the dialog stays open and the owning Activity is finished
                // instead. With a null Activity, nothing closes.
                if (isCancelable()) {
                    dismiss();
                } else {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        };
    }

    @Override
    public void show() {
        // Logs before super.show(), using the cancelable state set by configure.
        AnalyticsEvents.logUpdateAppShow(getContext(), isCancelable());
        super.show();
    }
}
