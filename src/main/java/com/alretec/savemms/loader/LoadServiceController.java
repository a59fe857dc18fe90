/*
 * Sits between LoadServiceModel and a list of ProgressListeners. onStart notifies the listeners,
 * records the start time and asks the model to reload. The model then calls onMmsLoaded for each
 * batch and onFinished when loading ends, and each call is passed on to every registered listener.
 * onFinished also stores the final count in AppPreferences and reports timing and the MMS profile
 * to analytics. Listeners must be added before onStart to receive its start notification.
 */
package com.alretec.savemms.loader;

import android.content.Context;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.analytics.UserPropertyLogger;
import com.alretec.savemms.progress.ProgressListener;
import com.alretec.savemms.mms.MmsItem;

import java.util.ArrayList;

public class LoadServiceController implements LoadContract.Callback {
    Context context;
    LoadServiceModel model;
    ArrayList<ProgressListener> listeners;
    long startTime;

    public LoadServiceController(Context context, boolean foreground) {
        this.context = context;
        this.model = new LoadServiceModel(context, this, foreground);
        this.listeners = new ArrayList<>();
    }

    @Override
    public void onStart() {
        for (ProgressListener listener : listeners) {
            listener.onLoadStart();
        }
        // Set before reload(), which starts the reload that onFinished times.
        startTime = System.currentTimeMillis();
        model.reload();

    }

    @Override
    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onMmsLoaded(ArrayList<MmsItem> mmsList) {
        for (ProgressListener listener : listeners) {
            listener.onLoadProgress(mmsList);
        }
    }

    @Override
    public void onFinished() {
        logTiming();
        // getMmsCount reads the app-wide list the model filled, so the stored count, the profile
        // and both logged events use the same total.
        AppPreferences.setMmsLoadedCount(context, model.getMmsCount());
        UserPropertyLogger.setMmsProfile(context, model.getMmsCount());
        for (ProgressListener listener : listeners) {
            listener.onLoadComplete();
        }
    }

    private void logTiming() {
        // Integer division truncates, so 2,900 ms since onStart gives 2 seconds.
        long loadingTime = (System.currentTimeMillis() - startTime) / 1000;
        AnalyticsEvents.logLoadingTime(context, loadingTime, model.getMmsCount());
        AnalyticsEvents.logAttachmentCount(context, model.getMmsCount());
    }

}
