/*
 * Builds and posts the app's status notifications through the NotificationManager fetched once in
 * the constructor. A caller takes a preconfigured builder from createProgressBuilder, adjusts it,
 * builds it and hands the result to showProgress or showComplete. Those post under fixed ids, so
 * each new post under an id replaces the one already shown with that id.
 */
package com.alretec.savemms.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.alretec.savemms.DashboardActivity;
import com.alretec.savemms.R;

/**
 * Responsible for creating, configuring and displaying notifications.
 */
public class NotificationHelper {

    public static int progressNotificationId = 101;
    public static int completeNotificationId = 102;



    Context context;

    private final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationCompat.Builder createProgressBuilder(){
        Bitmap largeIcon;
        // The launcher icon is decoded on each call, then scaled to 128x128 without filtering for
        // the large icon.
        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Ongoing keeps the notification from being swiped away, and tapping it fires the
        // dashboard intent built below.
        return new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.app_short_description))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(Bitmap.createScaledBitmap(largeIcon, 128, 128, false))
                .setContentIntent(createContentIntent())
                .setOngoing(true);
    }

    public PendingIntent createContentIntent(){
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.setAction("launch_activity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent, so each builder gets a
        // fresh one.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }



    public void showProgress(Notification notification) {
        notificationManager.notify(progressNotificationId, notification);
    }

    public void showComplete(Notification notification) {
        notificationManager.notify(completeNotificationId, notification);
    }
}
