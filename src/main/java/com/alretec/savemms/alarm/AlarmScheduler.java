package com.alretec.savemms.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class AlarmScheduler {

    /**
     * Cancelling first keeps a single repeating alarm however often this runs, for example on each
     * boot. The match is by receiver component and request code 0.
     */
    public void scheduleAlarm(final Context context) {

        // Get the AlarmManager Service
        Log.d("TAG2", "alarmSet");
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Create an Intent to broadcast to the AlarmManagerBroadcastReceiver
        Intent alarmIntent = new Intent(context,
                AlarmManagerBroadcastReceiver.class);

        // Create a PendingIntent that holds the alarm intent
        PendingIntent alarmPendingIntent = PendingIntent
                .getBroadcast(context, 0, alarmIntent, 0);

        //Remove every previous alarm
        am.cancel(alarmPendingIntent);

        long timeToRun = AlarmManager.INTERVAL_HALF_DAY;

        // ELAPSED_REALTIME does not wake the device. The first run is 43,200,000 ms (12 hours)
        // from now, and inexact repeating lets the system batch deliveries.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + timeToRun,
                timeToRun, alarmPendingIntent);
    }
}
