/*
 * Tests the rules a save depends on. SaveDateFilter lets through only dates outside the stored
 * range and stores the widened range on save. SaveController.needsSave limits only non-pro users
 * in the partial-save bucket whose list is larger than the threshold. A save ends at once, without
 * copying, when the list is empty or a limited user has already saved. The remote config is served
 * through Device.serveRemoteConfig, and items are plain MmsItem instances added to the
 * application's list.
 */
package com.alretec.savemms.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alretec.savemms.AppPreferences;
import com.alretec.savemms.Device;
import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.save.listener.SessionListener;
import com.alretec.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules a save rests on: the newest-only range, the partial-save limit, the early ends. */
@RunWith(RobolectricTestRunner.class)
public class SaveRulesTest {

    /**
     * The Robolectric application, whose MMS list the controller and model read.
     */
    private final SaveMmsApplication app = (SaveMmsApplication) RuntimeEnvironment.getApplication();

    /** Serves the partial-save bucket with a threshold of 2, fetched and activated as at start. */
    private static void partialBucket() {
        Device.serveRemoteConfig("{\"partial_save_bucket\": true, \"partial_save_threshold\": 2}");
    }

    private void addItems(int count) {
        for (int i = 0; i < count; i++) {
            app.getMmsList().add(new MmsItem());
        }
    }

    @Test
    public void dateFilterLetsThroughOnlyValuesOutsideTheStoredRange() {
        SaveDateFilter first = new SaveDateFilter(app);
        // With nothing stored, any value passes, from 0 up to Integer.MAX_VALUE - 1.
        assertTrue(first.recordAndCheck(0));
        assertTrue(first.recordAndCheck(Integer.MAX_VALUE - 1));

        AppPreferences.setLatestMinBackuped(app, 100);
        AppPreferences.setLatestMaxBackuped(app, 200);
        SaveDateFilter filter = new SaveDateFilter(app);
        assertTrue(filter.recordAndCheck(99));
        assertTrue(filter.recordAndCheck(201));
        // The stored bounds 100 and 200 are inclusive, so both ends are blocked.
        assertFalse(filter.recordAndCheck(100));
        assertFalse(filter.recordAndCheck(150));
        assertFalse(filter.recordAndCheck(200));
        assertTrue(filter.recordAndCheck(50));
        assertTrue("the allowed range stays the stored one", filter.recordAndCheck(60));
        assertEquals("nothing stored before save()", 100, AppPreferences.getLatestMinBackuped(app));

        filter.save();
        // save() stores the extremes of the values that passed: 99, 201, 50 and 60 give min 50 and
        // max 201.
        assertEquals(50, AppPreferences.getLatestMinBackuped(app));
        assertEquals(201, AppPreferences.getLatestMaxBackuped(app));
    }

    @Test
    public void limitAppliesToNonProBucketUsersWithMoreThanTheThreshold() throws Exception {
        SaveController controller = new SaveController(app, false);
        addItems(101);
        // Without the bucket, even 101 items against the default threshold of 100 need no limit.
        assertFalse("not in the bucket (defaults: threshold 100)", controller.needsSave());

        partialBucket();
        app.getMmsList().clear();
        addItems(2);
        // The limit needs strictly more items than the threshold: 2 of 2 is not enough, 3 is.
        assertFalse("threshold reached exactly", controller.needsSave());
        addItems(1);
        assertTrue("threshold passed", controller.needsSave());
        Preferences.putBoolean(app, "proVersionActivatedPref", true);
        // The pro flag lifts the limit, even with 3 items in the bucket.
        assertFalse("pro", controller.needsSave());
    }

    @Test
    public void saveEndsAtOnceWhenThereIsNothingToDo() throws Exception {
        List<Integer> finished = new ArrayList<>();
        // An anonymous SaveController subclass records each count passed to onSaveFinished.
        SaveEvents.SaveListener listener = new SaveController(app, false) {
            @Override
            public void onSaveFinished(int count) {
                finished.add(count);
            }
        };
        // This stored count of 2 is the index the second part expects to be reported.
        AppPreferences.setMmsSavedCount(app, 2);
        // The list is still empty here, so startSave(3) ends at once with a count of 0.
        new SaveModel(app, listener, false).startSave(3);
        assertEquals("empty list", Collections.singletonList(0), finished);

        // a limited user who saved once: count 0, the stored count reported, nothing copied
        partialBucket();
        addItems(3);
        AppPreferences.markAlreadySavedOnce(app);
        SaveController controller = new SaveController(app, false);
        List<Integer> reported = new ArrayList<>();
        controller.addSessionListener(new SessionListener() {
            public void onSessionReset() {
            }

            public void onProgressUpdate(int progress) {
                // Progress values are negated so they can be told apart from indexes in one list;
                // the expected [2] means a single index update and no progress.
                reported.add(-progress);
            }

            public void onIndexUpdate(int index) {
                reported.add(index);
            }
        });
        controller.onSaveStart();
        assertEquals(Collections.singletonList(2), reported);
        // The SaveMMS folder was never created, so nothing was copied.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SaveMMS").exists());
    }
}
