/*
 * Handles taps on the floating save button and shows a one-time showcase on it. A tap reads the
 * current session from the session store and, depending on the mode, shows the loading dialog,
 * starts the save service, or explains with a toast why nothing happens. When a change to mode two
 * arrives, a showcase highlights the button for free users who have neither seen it nor tapped
 * save.
 */
package com.alretec.savemms.presenter;

import android.app.Activity;
import android.support.design.widget.FloatingActionButton;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.service.SaveMmsService;
import com.alretec.savemms.session.Session;
import com.alretec.savemms.session.SessionPreferences;

import showcase.material.view.core.prompt.ShowcaseBuilder;
import showcase.material.view.core.prompt.ShowcaseListener;

import static com.alretec.savemms.session.SessionUtils.isModeFour;
import static com.alretec.savemms.session.SessionUtils.isModeOne;
import static com.alretec.savemms.session.SessionUtils.isModeThree;
import static com.alretec.savemms.session.SessionUtils.isModeTwo;
import static com.alretec.savemms.session.SessionUtils.isModeZero;

public class SaveButtonPresenter implements View.OnClickListener, SessionListener {
    Activity activity;
    FloatingActionButton button;
    SessionPreferences sessionStore;



    PromptPresenter prompts;

    public SaveButtonPresenter(Activity activity, FloatingActionButton button, PromptPresenter prompts) {
        this.activity = activity;
        this.button = button;
        this.prompts = prompts;
        // Takes the session store from the application, the same store SessionObserver watches.
        sessionStore = SaveMmsApplication.from(activity).getSessionManager();
        // Registers itself as the click handler, so creating the presenter is enough to wire up
        // the button.
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Records the click before checking the mode, so any tap, even one that only shows a
        // toast, stops the showcase from appearing later.
        AppPreferences.markSaveClicked(activity);
        AnalyticsEvents.logAttachmentsSaveClicked(activity);


        // Reads the stored session on each tap, since this presenter keeps no copy of its own.
        Session s = sessionStore.loadSession();
        if (isModeZero(s) ||isModeOne(s)){

            // Modes zero and one both get the loading dialog and stop here, so saving cannot start
            // before loading has finished.
            prompts.showLoadingDialog();
            return;
        }

        if (isModeTwo(s)){
            // start the save service
            if ( SaveMmsApplication.from(activity).getMmsList().size()==0){
                Toast.makeText(activity, R.string.nothing_to_save, Toast.LENGTH_SHORT).show();
            } else
                SaveMmsService.startSaving(activity);
        }

        else if (isModeThree(s)){
            Toast.makeText(activity, R.string.save_in_progress, Toast.LENGTH_LONG).show();
        }

        else if (isModeFour(s)){
            Toast.makeText(activity, R.string.already_saved, Toast.LENGTH_LONG).show();
        }

    }

    private void showShowcase() {
        if (shouldShowShowcase()){
            new ShowcaseBuilder(activity).setTarget(button).setTitle(R.string.showcase_title).setContent(R.string.showcase_description).setListener(new ShowcaseListener() {
                @Override
                public void onTargetTouched(MotionEvent e, boolean tappedTarget) {

                    // Either touching the target or dismissing the showcase records it as shown,
                    // so shouldShowShowcase returns false from then on.
                    AppPreferences.setShowcaseShown(activity);
                }

                @Override
                public void onDismissed() {
                    AppPreferences.setShowcaseShown(activity);
                }
            }).show();
        }
    }

    private boolean shouldShowShowcase() {
        // All three must hold: not pro, showcase not yet shown, and save never clicked.
        return (!AppPreferences.isProVersionActivated(activity) &&
                !AppPreferences.isShowcaseShown(activity) &&
                (!AppPreferences.isSaveClicked(activity)));
    }

    @Override
    public void onModeChanged(Session s) {
        if (isModeTwo(s)){
            showShowcase();
        }
    }

    @Override
    public void onCountChanged(Session s) {

    }
}
