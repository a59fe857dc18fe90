/*
 * Mirrors message loading in the progress notification. Each progress or completion callback gets
 * a fresh builder from NotificationHelper, replaces its text with a count from the application's
 * shared message list, and posts it under the progress id. The same notification is therefore
 * updated in place.
 */
package com.alretec.savemms.progress;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.notification.NotificationHelper;

import java.util.ArrayList;

/**
 * Notifier that updates the notification progress.
 */
public class ProgressNotifier implements ProgressListener {
    Context context;
    NotificationHelper notifier;

    public ProgressNotifier(Context context, NotificationHelper notifier) {
        this.context = context;
        this.notifier = notifier;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadProgress(ArrayList<MmsItem> mmsList) {
        NotificationCompat.Builder builder = notifier.createProgressBuilder();
        // The count comes from the shared list's size, not from the mmsList argument.
        builder.setContentText(context.getString(R.string.loading_count, getMessageCount()));
        notifier.showProgress(builder.build());

    }

    @Override
    public void onLoadComplete() {
        NotificationCompat.Builder builder = notifier.createProgressBuilder();
        // Completion also posts under the progress id, so the loaded text replaces the loading
        // text.
        builder.setContentText(context.getString(R.string.all_loaded, getMessageCount()));
        notifier.showProgress(builder.build());
    }


    int getMessageCount() {
        ArrayList<MmsItem> mmsList = SaveMmsApplication.from(context).getMmsList();
        // A list that is not loaded yet counts as 0.
        return mmsList == null ? 0 : mmsList.size();
    }
}
