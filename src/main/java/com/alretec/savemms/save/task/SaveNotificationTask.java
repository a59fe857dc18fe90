package com.alretec.savemms.save.task;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.notification.NotificationHelper;
import com.alretec.savemms.save.listener.SessionListener;

/**
 * Shows the save progress in the progress notification, then the outcome in the completion one.
 */
public class SaveNotificationTask implements SessionListener {
    Context context;
    NotificationHelper notifier;

    public SaveNotificationTask(Context context, NotificationHelper notifier) {
        this.context = context;
        this.notifier = notifier;
    }

    @Override
    public void onSessionReset() {
        showProgress(0);
    }

    @Override
    public void onProgressUpdate(int progress) {
        showProgress(progress);
    }

    /**
     * As in ProgressPresenter's mode four: all_saved when the count equals the listed messages,
     * otherwise partial_saved with the count and the list size.
     */
    @Override
    public void onIndexUpdate(int index) {
        int realCount = SaveMmsApplication.from(context).getMmsList().size();
        String text;
        if (realCount == index) {
            text = context.getString(R.string.all_saved, index);
        } else {
            text = context.getString(R.string.partial_saved, index, realCount);
        }
        NotificationCompat.Builder builder = notifier.createProgressBuilder();
        builder.setContentText(text);
        notifier.showComplete(builder.build());
    }

    private void showProgress(int count) {
        NotificationCompat.Builder builder = notifier.createProgressBuilder();
        builder.setContentText(context.getString(R.string.saving_count, count));
        notifier.showProgress(builder.build());
    }
}
