/*
 * Drives a save run and relays its progress to the registered SessionListeners. onSaveStart resets
 * every listener, then chooses how many messages SaveModel may process. The model calls back
 * onBatchSaved for each batch, which writes the processed items into the application's shared list
 * and reports the running total. It then calls onSaveFinished, which stores the count and records
 * that a save has finished.
 */
package com.alretec.savemms.save;

import android.content.Context;
import android.util.Log;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.save.listener.SessionListener;
import com.alretec.savemms.utils.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class SaveController implements SaveEvents.SaveListener {

    Context context;
    SaveModel model;
    ArrayList<SessionListener> sessionListeners;


    public SaveController(Context context, boolean foreground) {
        this.context = context;
        this.sessionListeners = new ArrayList<>();
        // foreground picks whether the model works on the io scheduler and reports on the main
        // thread, or uses the trampoline scheduler for both.
        this.model = new SaveModel(context, this, foreground);
    }

    @Override
    public void onSaveStart() {
        for (SessionListener sessionReporter : sessionListeners) {
            sessionReporter.onSessionReset();
        }

        // A limited user's first save stops at the threshold, for example 100 of 250 messages.
        // Once a save has finished, 0 makes the model just report the stored count. Every other
        // user gets all messages.
        if (needsSave()) {
            if(AppPreferences.isAlreadySavedOnce(context)){
                Log.d("TAG", "already saved Once");
                model.startSave(0);
            }else {
                model.startSave(RemoteConfigHelper.getPartialSaveThreshold());
            }
        } else {
            model.startSave(model.getMessageCount());
        }
    }


    @Override
    public void addSessionListener(SessionListener listener) {
        sessionListeners.add(listener);
    }

    @Override
    public void onBatchSaved(List<MmsItem> miArrayList, int fromIndex, int toIndex) {
        Log.d("TAG", "onSaveNext : " + fromIndex + " to " + toIndex);
        // Batch positions map onto the shared list, so with fromIndex 3 and toIndex 5, batch items
        // 0 and 1 replace entries 3 and 4.
        for (int i = fromIndex; i < toIndex; i++) {
            SaveMmsApplication.from(context).getMmsList().set(i, miArrayList.get(i - fromIndex));
        }

        for (SessionListener sessionReporter : sessionListeners) {
            // toIndex is the running total of processed messages.
            sessionReporter.onProgressUpdate(toIndex);
        }
    }

    /**
     * Stores the saved count, marks the save as done once and notifies the session listeners.
     */
    @Override
    public void onSaveFinished(int count) {
        Log.d("TAG", "onSaveComplete " + count + " out of " + model.getMessageCount());
        AppPreferences.setMmsSavedCount(context, count);
        // After this, every later limited run takes the startSave(0) branch.
        AppPreferences.markAlreadySavedOnce(context);
        for (SessionListener sessionReporter : sessionListeners) {
            sessionReporter.onIndexUpdate(count);
        }
    }

    /**
     * Some bucket are "reduced" , meaning that they should not be getting everything loaded/saved.
     * A "partialSavedThreshold" config value is used to check if the current user has enough messages to be limited.
     */
    public boolean needsSave() {

        return !AppPreferences.isProVersionActivated(context)
                && RemoteConfigHelper.isPartialSaveBucket()
                && model.getMessageCount() > RemoteConfigHelper.getPartialSaveThreshold();
    }

}
