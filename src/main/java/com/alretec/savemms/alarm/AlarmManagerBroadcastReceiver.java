/*
 * Receives broadcasts from the repeating alarm and from boot completion. On boot it re-registers
 * the half-day alarm. On every broadcast it starts SilentLoadAndSaveService to load and possibly
 * save MMS attachments.
 */
package com.alretec.savemms.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("TAG2", "onReceive : " + intent.toString());
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.d("TAG2", "boot complete : ");
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.scheduleAlarm(context);
        }

        context.startService(new Intent(context, SilentLoadAndSaveService.class));
    }


}
