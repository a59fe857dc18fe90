/*
 * Tests the remote config that RemoteConfigHelper reads: the defaults hold when there is no
 * server, served values become visible only after the activation on the main looper, the
 * partial-save bucket limits an automatic save, and an explicit-crash flag leads to exactly one
 * crash report over several starts. The server JSON is read by Device, and start() reruns the
 * application's onCreate.
 */
package com.alretec.savemms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.Device;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.alarm.AlarmManagerBroadcastReceiver;
import com.alretec.util.Preferences;
import com.google.firebase.crash.FirebaseCrash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Remote config: defaults from res/xml/remote_configs.xml, server values fetched and activated at start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobTest {

    /**
     * The test application that the preferences, the alarm receiver and the save folder use.
     */
    private final Application app = Device.app();

    @After
    public void tearDown() {
        // Cleared after each test so no later test sees this test's server.
        System.clearProperty("savemms.remoteconfig");
    }

    @Test
    public void withoutServerTheDefaultsOfTheXmlHold() {
        // Even after the start's posted work runs, the defaults hold: a threshold of 100, every
        // flag false, and no crash report.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, RemoteConfigHelper.getPartialSaveThreshold());
        assertFalse(RemoteConfigHelper.isNewMmsNotificationShown() || RemoteConfigHelper.isPartialSaveBucket()
                || RemoteConfigHelper.isExplicitCrash() || RemoteConfigHelper.isSelectYourPrice()
                || RemoteConfigHelper.isSettingsCtaBeforeInapp());
        assertTrue(FirebaseCrash.getReports().isEmpty());
    }

    @Test
    public void fetchedValuesAreActivatedAndTheAutoSaveFollowsThePartialBucket() throws Exception {
        Device.setRemoteConfigServer("{\"partial_save_bucket\": true, \"partial_save_threshold\": 2, \"select_your_price\": \"on\"}");
        RemoteConfigHelper.initRemoteConfig();
        // initRemoteConfig only fetches: the served values are not visible until the main looper
        // runs the activation.
        assertFalse(RemoteConfigHelper.isPartialSaveBucket());
        shadowOf(Looper.getMainLooper()).idle();
        // The served string "on" reads as true for select_your_price.
        assertTrue(RemoteConfigHelper.isPartialSaveBucket() && RemoteConfigHelper.isSelectYourPrice());
        assertEquals(2, RemoteConfigHelper.getPartialSaveThreshold());
        // A key the server leaves out keeps its default, here false.
        assertFalse(RemoteConfigHelper.isSettingsCtaBeforeInapp());

        // Sample MMS parts and granted permissions give the automatic save something to copy.
        Device device = new Device().addParts(Device.SAMPLE);
        Device.grantPermissions();
        Preferences.putBoolean(app, "automaticSavePref", true);
        // The alarm receiver starts the automatic save, and runServices runs the services it
        // started.
        new AlarmManagerBroadcastReceiver().onReceive(app, new Intent(app, AlarmManagerBroadcastReceiver.class));
        device.runServices();
        // The bucket threshold of 2 caps the automatic save: the saved count and the number of
        // files in SaveMMS are both 2.
        assertEquals(2, AppPreferences.getMmsSavedCount(app));
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "SaveMMS").list().length);
    }

    @Test
    public void explicitCrashIsReportedOnceAtAnApplicationStart() throws Exception {
        Device.setRemoteConfigServer("{\"explicit_crash\": true}");
        // The first start fetches and activates the flag and reports nothing yet.
        start();
        assertTrue(FirebaseCrash.getReports().isEmpty());
        start();
        start();
        // Over the next two starts exactly one report appears, with the message
        // explicit_fake_crash.
        assertEquals(1, FirebaseCrash.getReports().size());
        assertEquals("explicit_fake_crash", FirebaseCrash.getReports().get(0).getMessage());
    }

    /** The application's start again, as a new process would run it; its fetch activates on the main looper. */
    private void start() {
        ((SaveMmsApplication) app).onCreate();
        // Runs the activation the start posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
