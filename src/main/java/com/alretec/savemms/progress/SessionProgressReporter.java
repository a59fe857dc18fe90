/*
 * Persists the current phase and its count through SessionPreferences. Loading callbacks store a
 * ModeOneSession while loading and a ModeTwoSession when done, both carrying the size of the
 * application's shared message list. SessionListener callbacks store a ModeThreeSession with the
 * save progress, or 0 on reset, and a ModeFourSession with the index they receive.
 */
package com.alretec.savemms.progress;

import android.content.Context;

import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.save.listener.SessionListener;
import com.alretec.savemms.session.SessionPreferences;
import com.alretec.savemms.session.types.ModeFourSession;
import com.alretec.savemms.session.types.ModeOneSession;
import com.alretec.savemms.session.types.ModeThreeSession;
import com.alretec.savemms.session.types.ModeTwoSession;

import java.util.ArrayList;

/**
 * A progress reporter that stores the number of loaded/saved messages in the session.
 */
public class SessionProgressReporter implements ProgressListener, SessionListener {

    Context context;
    SessionPreferences sessionTracker;

    public SessionProgressReporter(Context context) {
        this.context = context;
        sessionTracker = new SessionPreferences(context);

    }

    @Override
    public void onLoadStart() {
        // A new load always starts the stored count at 0.
        sessionTracker.saveSession(new ModeOneSession(0));
    }

    @Override
    public void onLoadProgress(ArrayList<MmsItem> mmsList) {
        // The argument is ignored, and the count is the shared list's size, which is 0 while the
        // list is null.
        sessionTracker.saveSession(new ModeOneSession(countMessages()));
    }

    private int countMessages() {
        ArrayList<MmsItem> mmsList = SaveMmsApplication.from(context).getMmsList();
        return mmsList == null ? 0 : mmsList.size();
    }

    @Override
    public void onLoadComplete() {
        sessionTracker.saveSession(new ModeTwoSession(countMessages()));
    }


    @Override
    public void onSessionReset() {
        sessionTracker.saveSession(new ModeThreeSession(0));
    }

    @Override
    public void onProgressUpdate(int progress) {
        sessionTracker.saveSession(new ModeThreeSession(progress));
    }

    @Override
    public void onIndexUpdate(int index) {
        sessionTracker.saveSession(new ModeFourSession(index));
    }
}
