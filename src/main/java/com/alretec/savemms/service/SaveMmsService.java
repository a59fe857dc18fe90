/*
 * Runs MMS saving as a started foreground service, built the same way as the loading service.
 * startSaving and stopSaving send "start" or "stop" actions, and onStartCommand either posts the
 * progress notification and calls onSaveStart, or leaves the foreground and stops. onCreate wires
 * the save controller to three session listeners (progress reporting, notification updates and the
 * save task) before any command is handled.
 */
package com.alretec.savemms.service;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alretec.savemms.progress.SessionProgressReporter;
import com.alretec.savemms.notification.NotificationHelper;
import com.alretec.savemms.save.SaveController;
import com.alretec.savemms.save.task.SaveMmsTask;
import com.alretec.savemms.save.task.SaveNotificationTask;

public class SaveMmsService extends Service {
    SaveController mmsSaver;
    NotificationHelper notifications;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void startSaving(Activity activity) {
        Intent intent = new Intent(activity, SaveMmsService.class);
        intent.setAction("start");
        activity.startService(intent);
    }

    public static void stopSaving(Activity activity) {
        Intent intent = new Intent(activity, SaveMmsService.class);
        intent.setAction("stop");
        activity.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent from a sticky restart yields a null action and falls through both
        // branches.
        String action = actionOf(intent);
        Log.d("TAG", "ACTION : " + action);
        if (IntentActions.isStartAction(action)) {
            Log.d("TAG", "START ACTION");
            Notification notification = notifications.createProgressBuilder().build();
            // Foreground state is entered before startWork, using the shared progress notification
            // id.
            startForeground(NotificationHelper.progressNotificationId, notification);
            startWork();
        } else if (IntentActions.isStopAction(action)) {
            Log.d("TAG", "STOP ACTION");
            stopForeground(true);
            stopSelf();
        }
        // START_STICKY is returned for start, stop and unrecognized actions alike.
        return Service.START_STICKY;
    }

    private void startWork() {
        mmsSaver.onSaveStart();
    }

    private String actionOf(Intent intent) {
        if (intent == null) return null;
        return intent.getAction();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifications = new NotificationHelper(this);
        // All three listeners are registered at creation, before the first onSaveStart can report
        // to them.
        mmsSaver = new SaveController(this, true);
        mmsSaver.addSessionListener(new SessionProgressReporter(this));
        mmsSaver.addSessionListener(new SaveNotificationTask(this, notifications));
        mmsSaver.addSessionListener(new SaveMmsTask(this));
    }
}
