/*
 * Exercises the background path. Launching the dashboard with permissions schedules one repeating
 * alarm, and the broadcast receiver, on boot or on that alarm, keeps it and starts
 * SilentLoadAndSaveService. Device.runServices then runs the service. It loads parts only with
 * permissions granted and saves them only when automaticSavePref is on. It also posts the reminder
 * notification 101 when its conditions hold. setLocalHour changes the JVM default time zone, which
 * tearDown restores after each test.
 */
package com.alretec.savemms.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.DashboardActivity;
import com.alretec.savemms.Device;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.analytics.UserPropertyLogger;
import com.alretec.util.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.File;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** J11: the 12-hour alarm, the boot broadcast and the silent load, auto-save and reminder. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {

    @Before
    public void newProcess() throws Exception {
        // Runs before each test through @Before, so every test begins from the state Device sets
        // up.
        Device.newProcess();
    }

    /**
     * Milliseconds in a day and in an hour.
     */
    private static final long DAY = 86400000L;
    private static final long HOUR = 3600000L;

    private final Application app = Device.app();
    /**
     * Captured when the test instance is built, before any setLocalHour, so tearDown can put the
     * real zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final File saved = new File(Environment.getExternalStorageDirectory(), "SaveMMS");

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void grantAndBootScheduleOneAlarmWhoseBroadcastStartsTheSilentService() throws Exception {
        Device.grantPermissions();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // Launched twice, yet assertOneAlarm still finds a single alarm: a second launch does not
        // add another.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        ShadowAlarmManager alarms = assertOneAlarm();
        // Cleared so assertSilentServiceStarted sees only services started from here on.
        shadowOf(app).clearStartedServices();

        // A boot broadcast keeps the single alarm and also starts the service at once.
        new AlarmManagerBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertOneAlarm();
        assertSilentServiceStarted();

        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        // Idled so the broadcast sent by the fired alarm reaches the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertSilentServiceStarted();
    }

    @Test
    public void silentServiceLoadsAndAutoSavesOnlyWithPermissionsAndPreference() throws Exception {
        Device device = new Device().addParts(Device.SAMPLE);
        // A null entry put in before the run; without permissions the service leaves the list
        // empty, so this entry is gone afterwards.
        SaveMmsApplication.from(app).getMmsList().add(null);
        runSilentService(device);
        assertTrue(SaveMmsApplication.from(app).getMmsList().isEmpty());
        // -1 is the default passed in, so this checks the loaded count was never stored.
        assertEquals(-1, Preferences.getInt(app, "mmsLoadedCountPref", -1));
        assertFalse(FirebaseAnalytics.getInstance(app).getUserProperties().containsKey("is_pro"));

        Device.grantPermissions();
        runSilentService(device);
        assertEquals(3, SaveMmsApplication.from(app).getMmsList().size());
        assertEquals(3, Preferences.getInt(app, "mmsLoadedCountPref", -1));
        // Loaded but not saved: the saved count stays unset while automaticSavePref is off.
        assertEquals(-1, Preferences.getInt(app, "mmsSavedCountPref", -1));
        assertFalse(saved.exists());

        Preferences.putBoolean(app, "automaticSavePref", true);
        runSilentService(device);
        assertEquals(3, SaveMmsApplication.from(app).getMmsList().size());
        assertEquals(3, AppPreferences.getMmsSavedCount(app));
        assertEquals(3, saved.list().length);
        assertTrue(new File(saved, "PART_1500000000_photo.jpg").isFile());
        assertTrue(FirebaseAnalytics.getInstance(app).getLoggedEvents().contains("attachments_save_auto"));
    }

    @Test
    public void reminderNeedsItsFiveConditionsAtTheirEdges() throws Exception {
        Device device = new Device();
        // Ten parts from the same photo and address.
        for (int i = 0; i < 10; i++) {
            device.addPart(new File("stubs/devices/sample/PART_1500000000_photo.jpg"), "image/jpeg", "+15550100", null);
        }
        Device.grantPermissions();
        // Last open two days and one minute ago, just past the two-day limit.
        setLastOpen(2 * DAY + 60000);
        setLocalHour(9);
        // Every other condition holds, but the remote config flag is not yet served.
        assertReminder(device, false);

        Device.serveRemoteConfig("{\"key_new_mms_notification_show\": true}");
        assertReminder(device, true);

        Notification reminder = shadowOf(notifications()).getNotification(101);
        ShadowPendingIntent open = shadowOf(reminder.contentIntent);
        assertTrue(open.isActivity());
        assertEquals(DashboardActivity.class.getName(), open.getSavedIntent().getComponent().getClassName());
        assertEquals("new_mms_2_days", open.getSavedIntent().getStringExtra("action"));
        assertTrue(FirebaseAnalytics.getInstance(app).getLoggedEvents().contains("notification_show_2_days"));

        setLocalHour(19);
        // 19:30 still shows the reminder while 20:30 and 8:30 do not, so the window runs from 9
        // through the 19 o'clock hour.
        assertReminder(device, true);
        setLocalHour(20);
        assertReminder(device, false);
        setLocalHour(8);
        assertReminder(device, false);
        setLocalHour(9);

        // Any saved count above zero suppresses the reminder.
        Preferences.putInt(app, "mmsSavedCountPref", 1);
        assertReminder(device, false);
        Preferences.putInt(app, "mmsSavedCountPref", 0);

        // One minute short of two days since the last open suppresses it.
        setLastOpen(2 * DAY - 60000);
        assertReminder(device, false);
        setLastOpen(2 * DAY + 60000);

        Preferences.putBoolean(app, "proVersionActivatedPref", true);
        assertReminder(device, false);
    }

    @Test
    public void mmsProfileBucketsAtTheirBounds() {
        // Cut points and their labels pair up by index; a cut point already maps to the next
        // label, e.g. 50 gives 51_100 and 2500 gives more_2500.
        int[] counts = {0, 1, 49, 50, 99, 100, 249, 250, 499, 500, 999, 1000, 1499, 1500, 2499, 2500};
        String[] profiles = {"no_mms", "0_50", "0_50", "51_100", "51_100", "101_250", "101_250", "251_500",
                "251_500", "501_1000", "501_1000", "1001_1500", "1001_1500", "1501_2500", "1501_2500", "more_2500"};
        for (int i = 0; i < counts.length; i++) {
            UserPropertyLogger.setMmsProfile(app, counts[i]);
            assertEquals(profiles[i], FirebaseAnalytics.getInstance(app).getUserProperties().get("mms_profile"));
        }
    }

    /** Exactly one inexact alarm, 12 hours from now then every 12 hours, to the receiver. */
    private ShadowAlarmManager assertOneAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(12 * HOUR, alarm.getIntervalMs());
        // A one-second tolerance, as time passes between scheduling and this check.
        assertEquals(12 * HOUR, alarm.getTriggerAtMs() - SystemClock.elapsedRealtime(), 1000);
        // The heuristic window is what marks the alarm as inexact.
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(AlarmManagerBroadcastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarms;
    }

    private void assertSilentServiceStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SilentLoadAndSaveService.class.getName(), started.getComponent().getClassName());
        // The silent service must be the only service started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void runSilentService(Device device) throws Exception {
        // An explicit intent with no action, as the alarm sends, unlike the boot case.
        new AlarmManagerBroadcastReceiver().onReceive(app, new Intent(app, AlarmManagerBroadcastReceiver.class));
        device.runServices();
    }

    private void assertReminder(Device device, boolean shown) throws Exception {
        // Cancelled first so a notification from an earlier run is not mistaken for this one.
        notifications().cancelAll();
        runSilentService(device);
        assertEquals(shown, shadowOf(notifications()).getNotification(101) != null);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void setLastOpen(long ago) {
        Preferences.putLong(app, "lastOpenTimePref", System.currentTimeMillis() - ago);
    }

    /** Makes the local time hour:30 now, whatever the machine's clock and zone. */
    private static void setLocalHour(int hour) {
        // offset is the shift that puts local time at hour:30, e.g. at 10:00 UTC and hour 9 it is
        // 9h+0.5h-10h = -0.5h. The next line folds it into [-12h, 12h): at 23:00 UTC, -13.5h
        // becomes +10.5h, giving 09:30 the next day.
        long offset = hour * HOUR + HOUR / 2 - Math.floorMod(System.currentTimeMillis(), DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(offset + DAY / 2, DAY) - DAY / 2), "test"));
    }
}
