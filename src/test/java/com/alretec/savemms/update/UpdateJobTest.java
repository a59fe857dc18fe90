/*
 * Tests the update dialog the dashboard shows at start. start() writes a JSON file of update flags
 * into a temporary folder, points the savemms.database system property at it, builds
 * DashboardActivity and idles the main looper. The tests then check the latest UpdateDialog and
 * the "popup_update_app" events from FirebaseAnalytics, in the order they were logged. A
 * cancelable dialog opens the Play Store page, a forced one ignores back and finishes the
 * dashboard on "no", and any other flag set shows nothing.
 */
package com.alretec.savemms.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alretec.savemms.DashboardActivity;
import com.alretec.savemms.Device;
import com.alretec.savemms.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** J12: the update flags in the database stand-in decide the update dialog at the dashboard's start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared after each test so no later test reads a database file left over from this one.
        System.clearProperty("savemms.database");
    }

    @Test
    public void cancelableUpdateDialogOpensThePlayStorePage() throws Exception {
        start("{\"should\": true, \"force\": false}");
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With force false the dialog can be cancelled.
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.cta).performClick();
        Intent store = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The CTA starts an ACTION_VIEW intent on the app's market details URI.
        assertEquals("market://details?id=com.alretec.savemms", store.getDataString());

        // Back cancels the dialog and logs the cancelled event once the looper runs.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Events come in the order show, ok, cancelled.
        assertEquals(List.of("popup_update_app_show", "popup_update_app_ok", "popup_update_app_cancelled"),
                popupEvents());
        // The show event carries the cancelable flag as a parameter.
        assertTrue(Device.lastParams("popup_update_app_show").getBoolean("cancelable"));
    }

    @Test
    public void forcedUpdateDialogStaysAndItsNoFinishesTheDashboard() throws Exception {
        DashboardActivity activity = start("{\"should\": true, \"force\": true}");
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // A forced dialog ignores back: it stays showing and the dashboard keeps running.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.no).performClick();
        // "no" on a forced dialog finishes the dashboard, and no ok event is logged.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("popup_update_app_show", "popup_update_app_cancelled"), popupEvents());
        assertFalse(Device.lastParams("popup_update_app_show").getBoolean("cancelable"));
    }

    @Test
    public void missingOrFalseFlagsShowNothing() throws Exception {
        // Starts the dashboard once with no database property set.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // An empty object, should alone, force alone, or should false with force true: none of
        // these shows the dialog.
        for (String update : new String[]{"{}", "{\"should\": true}", "{\"force\": false}",
                "{\"should\": false, \"force\": true}"}) {
            start(update);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof UpdateDialog);
        }
        // None of these starts logs any popup event.
        assertTrue(popupEvents().isEmpty());
    }

    private DashboardActivity start(String update) throws Exception {
        File database = tmp.newFile();
        // The update flags go under app and then the app's key, inside a new temporary file for
        // each start.
        Files.write(database.toPath(), ("{\"app\": {\"com-alretec-savemms\": {\"update\": " + update + "}}}").getBytes());
        System.setProperty("savemms.database", database.getPath());
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Runs the work the activity's start posted to the main looper, which is when the dialog
        // appears.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> popupEvents() {
        List<String> popups = new ArrayList<>();
        for (String event : FirebaseAnalytics.getInstance(Device.app()).getLoggedEvents()) {
            if (event.startsWith("popup_update_app")) {
                popups.add(event);
            }
        }
        return popups;
    }
}
