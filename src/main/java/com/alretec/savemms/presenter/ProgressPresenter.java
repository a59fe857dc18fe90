/*
 * Shows session progress in the action bar title and switches a progress bar: visible in modes one
 * and three, hidden in the others. A mode change sets both the title and the bar. A count change
 * only rewrites the title in modes one and three with the new attachment count, and leaves the bar
 * as the last mode change set it.
 */
package com.alretec.savemms.presenter;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ProgressBar;

import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.session.Session;

import static com.alretec.savemms.session.SessionUtils.isModeFour;
import static com.alretec.savemms.session.SessionUtils.isModeOne;
import static com.alretec.savemms.session.SessionUtils.isModeThree;
import static com.alretec.savemms.session.SessionUtils.isModeTwo;
import static com.alretec.savemms.session.SessionUtils.isModeZero;

public class ProgressPresenter implements SessionListener {

    Activity activity;
    ProgressBar progressBar;
    ActionBar actionBar;

    public ProgressPresenter(Activity activity, ProgressBar progressBar, ActionBar actionBar) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.actionBar = actionBar;
    }


    @Override
    public void onModeChanged(Session s) {
        if (isModeZero(s)) { // init
            actionBar.setTitle(R.string.action_bar_subtitle);
            progressBar.setVisibility(View.GONE);
        }
        else if (isModeOne(s)) { // loading
            actionBar.setTitle(activity.getString(R.string.loading_count,s.attachmentCount));
            progressBar.setVisibility(View.VISIBLE);
        }
        else if (isModeTwo(s)) { // loaded
            actionBar.setTitle(activity.getString(R.string.all_loaded,s.attachmentCount));
            progressBar.setVisibility(View.GONE);
        }
        else if (isModeThree(s)) { // saving
            actionBar.setTitle(activity.getString(R.string.saving_count,s.attachmentCount));
            progressBar.setVisibility(View.VISIBLE);
        }
        else if (isModeFour(s)) { // saved
            // Compares the application's list size with the session count. For example, a count of
            // 10 with 10 items gives the all-saved title; a count of 10 with 8 items gives the
            // partial title with both numbers, the session count first.
            int realCount = SaveMmsApplication.from(activity).getMmsList().size();
            if (realCount == s.attachmentCount)
                actionBar.setTitle(activity.getString(R.string.all_saved,s.attachmentCount));
            else
                actionBar.setTitle(activity.getString(R.string.partial_saved,s.attachmentCount,realCount));

            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCountChanged(Session s) {
            // Other modes ignore count changes, so their titles keep the count they had at their
            // mode change.
            if (isModeOne(s)) { // loading
                actionBar.setTitle(activity.getString(R.string.loading_count,s.attachmentCount));
            }
            else if (isModeThree(s)) { // saving
                actionBar.setTitle(activity.getString(R.string.saving_count,s.attachmentCount));
            }
    }




}
