package com.alretec.savemms.save.task;

import android.content.Context;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.save.listener.SessionListener;

/**
 * Stores the time of the last completed save, which the settings show in the auto-save summary.
 */
public class SaveMmsTask implements SessionListener {
    Context context;

    public SaveMmsTask(Context context) {
        this.context = context;
    }

    @Override
    public void onSessionReset() {
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onIndexUpdate(int index) {
        AppPreferences.setLastSavedTimestamp(context, System.currentTimeMillis());
    }
}
