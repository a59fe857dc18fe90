/*
 * A background pass that reloads MMS parts, saves them when automatic save is on, and may then
 * post a reminder notification. onHandleIntent empties the application-wide item list and calls
 * runSync only if permissions are granted. runSync wires a LoadServiceController and a
 * SaveController to progress reporters, with this service as a listener on both. Saving is started
 * from onLoadComplete, so runSync builds both controllers before calling loader.onStart. After
 * that call it records analytics properties and checks the notification conditions.
 */
package com.alretec.savemms.alarm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.util.Log;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.DashboardActivity;
import com.alretec.savemms.R;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.analytics.AnalyticsEvents;
import com.alretec.savemms.analytics.UserPropertyLogger;
import com.alretec.savemms.loader.LoadContract;
import com.alretec.savemms.loader.LoadServiceController;
import com.alretec.savemms.progress.ProgressListener;
import com.alretec.savemms.progress.SessionProgressReporter;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.permission.PermissionHelper;
import com.alretec.savemms.save.SaveController;
import com.alretec.savemms.save.SaveEvents;
import com.alretec.savemms.save.listener.SessionListener;
import com.alretec.savemms.utils.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class SilentLoadAndSaveService extends IntentService implements ProgressListener, SessionListener {

    /**
     * This is the same list object that SaveMmsApplication returns, so clearing it here affects
     * every holder of that reference.
     */
    ArrayList<MmsItem> items;
    LoadContract.Callback loader;
    /**
     * Assigned in runSync and used by onLoadComplete, so it is null until runSync runs.
     */
    SaveEvents.SaveListener saver;


    public SilentLoadAndSaveService() {
        super("SilentLoadAndSaveService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.d("TAG", "onHandleIntent silent Load : " + intent.toString());
        items = SaveMmsApplication.from(this).getMmsList();
        // The list is cleared before the permission check, so a run without permissions still
        // leaves it empty.
        items.clear();
        if (PermissionHelper.hasPermissions(this)) {
            runSync();
        }
    }


    private void runSync() {

        // Listeners are registered before loader.onStart so that the load callbacks reach both the
        // progress reporter and this service.
        loader = new LoadServiceController(this, false);
        loader.addListener(new SessionProgressReporter(this));
        loader.addListener(this);


        // Built before loader.onStart because onLoadComplete calls saver.onSaveStart, which needs
        // this field already set.
        saver = new SaveController(this, false);
        saver.addSessionListener(new SessionProgressReporter(this));
        saver.addSessionListener(this);

        loader.onStart();

        UserPropertyLogger.setProProperty(this, AppPreferences.isProVersionActivated(this));
        UserPropertyLogger.setAllMmsSavedProperty(this, AppPreferences.allMmsSaved(this));
        AnalyticsEvents.logAutoSave(this, AppPreferences.isAutomaticSave(this));

        showNewMmsNotificationIfNeeded();

        Log.d("TAG", "Kill Service (not required as intentService)");
        stopSelf();
    }


    private void showNewMmsNotificationIfNeeded() {
        // All five checks must pass: the remote config enables the notification, the pro version
        // is not active, the app has not been opened for over two days, at least 10 MMS are
        // pending, and the hour is 9 to 19. For example, 9 pending stops it here even if the rest
        // hold.
        if (RemoteConfigHelper.isNewMmsNotificationShown()) {
            if (!AppPreferences.isProVersionActivated(this)) {
                if (isUnopenedForTwoDays()) {
                    if (AppPreferences.getPendingMmsCount(this) >= 10) {
                        if (isWithinHours()) {
                            //show notification
                            AnalyticsEvents.logNotificationShow2Days(this);
                            showNewMmsNotification();
                        }
                    }
                }
            }
        }
    }

    private void showNewMmsNotification() {
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.new_mms_notification_title))
                        .setAutoCancel(true)
                        .setContentText(getString(R.string.new_mms_notification_subtitle));


        Intent resultIntent = new Intent(this, DashboardActivity.class);
        // Request code and notification id are both 101. FLAG_UPDATE_CURRENT refreshes this extra
        // on an existing PendingIntent, and posting again with id 101 replaces the earlier
        // notification rather than adding a second.
        resultIntent.putExtra("action", "new_mms_2_days");
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        101,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
// Builds the notification and issues it.
        mNotifyMgr.notify(101, mBuilder.build());
    }

    private boolean isWithinHours() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Hours 9 through 19 inclusive pass, in the device's default time zone, so 19:59 passes
        // while 20:00 and 08:59 do not.
        if (hour < 9) return false;
        if (hour > 19) return false;
        return true;
    }

    /**
     * Measured from the last app open, not from a save. Example: an open 49 hours ago gives a diff
     * above two days, so the app counts as unopened.
     */
    private boolean isUnopenedForTwoDays() {
        long whenDue = 2 * DateUtils.DAY_IN_MILLIS;
        long lastOpenTime = AppPreferences.getLastOpenTime(this);
        long diff = System.currentTimeMillis() - lastOpenTime;
        // The comparison is strict, so an open exactly 48 hours ago still returns false.
        if (diff > whenDue) {
            return true;
        }
        return false;


    }


    @Override
    public void onLoadStart() {
        Log.d("TAG", "OnLoad init");
    }

    @Override
    public void onLoadProgress(final ArrayList<MmsItem> mmsItems) {
        Log.d("TAG", "OnLoad next : " + mmsItems.size());
    }

    @Override
    public void onLoadComplete() {
        Log.d("TAG", "OnLoad complete : ");

        // Saving starts only here; with automatic save off, the loaded items are left unsaved.
        if (AppPreferences.isAutomaticSave(this)) {
            Log.d("TAG", "autosave  ");
            AnalyticsEvents.logAttachmentsSaveAuto(this);
            saver.onSaveStart();
        } else {
            Log.d("TAG", "autosave disabled ");
        }

    }

    @Override
    public void onSessionReset() {
        Log.d("TAG", "onSave init : ");
    }

    @Override
    public void onProgressUpdate(final int index) {
        Log.d("TAG", "onSave next : ");
    }

    @Override
    public void onIndexUpdate(final int sessionSize) {
        Log.d("TAG", "onSave complete : ");
    }

}
