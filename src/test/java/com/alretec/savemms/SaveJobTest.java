/*
 * Exercises the save flow that starts when the dashboard's action button is tapped after a load.
 * Each test first feeds MMS parts into Device and sets preferences, because the load runs during
 * launch. It then runs the activity until Device.mode() reads 2 and taps save, waiting until the
 * mode reads 4. Finally it checks the destination folder's files, the notifications, the counters
 * in AppPreferences and the action bar title. The destination is the SaveMMS folder on external
 * storage unless a document tree URI was stored with AppPreferences.setNewStorageApiUri.
 * PartialBucketApp puts remote config values in place before the application starts.
 */
package com.alretec.savemms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.os.Environment;

import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.service.SaveMmsService;
import com.alretec.savemms.session.types.ModeThreeSession;
import com.alretec.util.Preferences;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

/** J4-J6: the save button tapped after a load, into the default folder or a stored document tree. */
@RunWith(RobolectricTestRunner.class)
public class SaveJobTest {

    @Before
    public void newProcess() throws Exception {
        // Runs before each test through @Before, so every test begins from the state Device sets
        // up rather than from the one the previous test left.
        Device.newProcess();
    }

    /**
     * Folder of the sample parts file; the saved copies are compared byte for byte against the
     * files in it.
     */
    private static final File SAMPLE_DIR = Device.SAMPLE.getAbsoluteFile().getParentFile();
    private static final String PHOTO = "PART_1500000000_photo.jpg";
    private static final String VOICE = "PART_1500000300000_voice.amr";
    /**
     * The source of this part in SAMPLE_DIR has no extension (see the byte checks below), so the
     * saved name is the one that gains .3gpp.
     */
    private static final String CLIP = "PART_1500000600_clip.3gpp";

    private final Device device = new Device();
    /**
     * Cast so the tests can reach the session manager and the loaded MMS list.
     */
    private final SaveMmsApplication app = (SaveMmsApplication) Device.app();
    /**
     * Default destination; tests that store a document tree assert that this folder is never
     * created.
     */
    private final File dest = new File(Environment.getExternalStorageDirectory(), "SaveMMS");
    private DashboardActivity activity;

    /** Remote config server values seen at the application's start: the partial-save bucket, threshold 2. */
    public static class PartialBucketApp extends SaveMmsApplication {
        @Override
        public void onCreate() {
            // Must run before super.onCreate, since the application reads remote config as it
            // starts.
            Device.setRemoteConfigServer("{\"partial_save_bucket\": true, \"partial_save_threshold\": 2}");
            try {
                super.onCreate();
            } finally {
                // In finally, so the property is cleared even when onCreate throws and does not
                // reach the applications of later tests.
                System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
            }
        }
    }

    /** Launch with the permissions granted, run until loaded (mode two). */
    private void launch() throws Exception {
        // Granted before the activity is built, so its setup already sees the permissions.
        Device.grantPermissions();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        device.runUntil(() -> Device.mode() == 2);
    }

    private void tapSave() {
        // A bare tap with no waiting; used alone where the tap must only toast or show a dialog.
        activity.findViewById(R.id.action_button).performClick();
    }

    private void save() throws Exception {
        tapSave();
        // Returns once the mode reads 4; callers check files and counters right after.
        device.runUntil(() -> Device.mode() == 4);
    }

    private static void write(File file, String text) throws Exception {
        // Creates missing parent folders so fixture files can be placed in a destination that does
        // not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void assertSameBytes(File expected, File actual) throws Exception {
        // The file name is the failure message, so a mismatch says which copy differs.
        assertArrayEquals(actual.getName(), Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    private static void assertNames(File dir, String... expected) {
        // dir.list() gives no fixed order, so the names are sorted and expected must be passed
        // already sorted; dir must exist.
        String[] names = dir.list();
        Arrays.sort(names);
        assertArrayEquals(expected, names);
    }

    private String notificationText(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Yields null when no notification with that id was posted; the tests read 101 for
        // progress and 102 for the final result.
        Notification notification = shadowOf(manager).getNotification(id);
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void saveCopiesEveryPartIntoTheDefaultFolder() throws Exception {
        device.addParts(Device.SAMPLE);
        launch();
        // Taken before the save, so the stored last-saved timestamp can be bounded from below.
        long start = System.currentTimeMillis();
        String[] progressAtModeFour = new String[1];
        // Session changes land in shared preferences, so this fires on them; it keeps only the
        // progress text seen at the first change after the mode reaches 4.
        SharedPreferences.OnSharedPreferenceChangeListener atModeFour = (prefs, key) -> {
            if (Device.mode() == 4 && progressAtModeFour[0] == null) progressAtModeFour[0] = notificationText(101);
        };
        app.getSessionManager().registerListener(atModeFour);
        save();

        assertNames(dest, PHOTO, VOICE, CLIP);
        // The EXIF date is built from the number in PHOTO's name, 1500000000 seconds, times 1000,
        // formatted in the default zone.
        String date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date(1500000000000L));
        assertEquals(date, new ExifInterface(new File(dest, PHOTO).getPath()).getAttribute(ExifInterface.TAG_DATETIME));
        assertSameBytes(new File(SAMPLE_DIR, VOICE), new File(dest, VOICE));
        assertSameBytes(new File(SAMPLE_DIR, "PART_1500000600_clip"), new File(dest, CLIP));
        // Every saved file must also have been handed to the media scanner.
        for (String name : dest.list()) {
            assertTrue(name, ShadowMediaScannerConnection.getSavedPaths().contains(new File(dest, name).getPath()));
        }
        assertEquals(3, app.getSessionManager().loadSession().attachmentCount);
        assertEquals(app.getString(R.string.saving_count, 3), progressAtModeFour[0]);
        assertEquals(app.getString(R.string.all_saved, 3), notificationText(102));
        assertEquals(3, AppPreferences.getMmsSavedCount(app));
        assertTrue(AppPreferences.getLastSavedTimestamp(app) >= start);
        assertEquals(app.getString(R.string.all_saved, 3), activity.getActionBar().getTitle());
        // The save service has stopped by the time the mode reads 4.
        assertFalse(device.isRunning(SaveMmsService.class));

        // A second tap after everything is saved starts nothing and only toasts.
        tapSave();
        assertEquals(app.getString(R.string.already_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingAgainWithEnhancedNamesSkipsExistingCopiesAndRemovesTheOtherScheme() throws Exception {
        // A copy under the plain name already exists; with enhanced names on, it must be gone
        // after the save.
        write(new File(dest, PHOTO), "plain-name copy");
        // An enhanced-name copy of the voice part already exists; it must be skipped and keep its
        // text.
        write(new File(dest, "Alice_Smith_" + VOICE), "kept");
        Preferences.putBoolean(app, "enhancedNamePref", true);
        File png = new File(Environment.getExternalStorageDirectory(), "received/PART_1500000900_pic.png");
        png.getParentFile().mkdirs();
        // A real 2x2 PNG, so a non-JPEG image takes part in the save.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        device.addParts(Device.SAMPLE);
        // This part carries a sender address, so its saved names get that address as prefix.
        device.addPart(png, "image/png", "+15550199", null);
        launch();
        save();

        assertNames(dest, "+15550199_" + CLIP, "+15550199_" + png.getName(), "Alice_Smith_" + PHOTO, "Alice_Smith_" + VOICE);
        assertEquals("kept", read(new File(dest, "Alice_Smith_" + VOICE)));
        assertSameBytes(new File(SAMPLE_DIR, "PART_1500000600_clip"), new File(dest, "+15550199_" + CLIP));
        // only a JPEG gets the EXIF date; every other format is copied byte for byte
        assertSameBytes(png, new File(dest, "+15550199_" + png.getName()));
    }

    @Test
    public void receivedOnlyAndNewestOnlyWriteOnlyNewReceivedParts() throws Exception {
        File mine = new File(Environment.getExternalStorageDirectory(), "sent/PART_1500000900_mine.jpg");
        write(mine, "sent by me");
        // An older copy of the sent part; the final listing shows it gone after the save.
        write(new File(dest, mine.getName()), "older copy");
        device.addParts(Device.SAMPLE);
        // Per the comment below, this address marks the part as the user's own, which
        // saveReceivedOnlyPref excludes.
        device.addPart(mine, "image/jpeg", "insert-address-token", null);
        Preferences.putBoolean(app, "saveReceivedOnlyPref", true);
        Preferences.putBoolean(app, "saveNewestOnly", true);
        // A backed-up range of [1, 1]: part 1 counts as already saved, so newest-only skips it.
        AppPreferences.setLatestMinBackuped(app, 1);
        AppPreferences.setLatestMaxBackuped(app, 1);
        launch();
        save();

        // part 1 (the photo) lies in the backed-up range; part 4 is the user's own
        assertNames(dest, VOICE, CLIP);
        assertEquals(1, AppPreferences.getLatestMinBackuped(app));
        // After writing parts 2 and 3 the maximum grows from 1 to 3 while the minimum stays 1.
        assertEquals(3, AppPreferences.getLatestMaxBackuped(app));
    }

    @Test
    public void aNewestOnlySaveThatFailsKeepsItsPartsForTheNextSave() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        AppPreferences.setNewStorageApiUri(app, Device.documentTree(root, "Saved"));
        // Deleting the folder behind the stored tree makes every write fail.
        new File(root, "Saved").delete(); // the chosen folder is gone: no part can be written
        Preferences.putBoolean(app, "saveNewestOnly", true);
        device.addParts(Device.SAMPLE);
        launch();
        save();

        // A failed save leaves the range at -1 and Integer.MAX_VALUE, so no part counts as backed
        // up and the next save retries all of them.
        assertEquals(-1, AppPreferences.getLatestMaxBackuped(app));
        assertEquals(Integer.MAX_VALUE, AppPreferences.getLatestMinBackuped(app));
    }

    @Test
    @Config(application = PartialBucketApp.class)
    public void partialSaveBucketSavesOnlyUpToTheThreshold() throws Exception {
        device.addParts(Device.SAMPLE);
        launch();
        save();

        MmsItem first = app.getMmsList().get(0);
        MmsItem second = app.getMmsList().get(1);
        // The first two loaded items give the names expected under threshold 2, sorted to match
        // assertNames.
        String[] expected = {first.getSafeFileNameWithoutPrefix(), second.getSafeFileNameWithoutPrefix()};
        Arrays.sort(expected);
        assertNames(dest, expected);
        assertEquals(2, AppPreferences.getMmsSavedCount(app));
        // The title reports 2 saved of the 3 loaded.
        assertEquals(app.getString(R.string.partial_saved, 2, 3), activity.getActionBar().getTitle());
    }

    @Test
    public void saveButtonWhileLoadingEmptyOrSaving() throws Exception {
        Device.grantPermissions();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Tapped before the load finished: a dialog shows instead of a save.
        tapSave();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        device.runUntil(() -> Device.mode() == 2);
        tapSave();
        // Loaded with no parts added, so there is nothing to save.
        assertEquals(app.getString(R.string.nothing_to_save), ShadowToast.getTextOfLatestToast());
        // Storing a mode three session makes the next tap report a save in progress.
        app.getSessionManager().saveSession(new ModeThreeSession(1));
        tapSave();
        assertEquals(app.getString(R.string.save_in_progress), ShadowToast.getTextOfLatestToast());
        assertFalse(device.isRunning(SaveMmsService.class));
        // None of the three taps started the service or created the default folder.
        assertFalse(dest.exists());
    }

    @Test
    public void saveIntoTheStoredDocumentTree() throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "Saved");
        AppPreferences.setNewStorageApiUri(app, Device.documentTree(saved.getParentFile(), "Saved"));
        // A same-name copy in the tree is kept unchanged.
        write(new File(saved, VOICE), "kept");
        // A copy under the enhanced name is removed, since names are plain here.
        write(new File(saved, "Alice_Smith_" + PHOTO), "enhanced-name copy");
        device.addParts(Device.SAMPLE);
        launch();
        save();

        assertNames(saved, PHOTO, VOICE, CLIP);
        assertEquals("kept", read(new File(saved, VOICE)));
        // Into the document tree the photo is byte-equal to the sample.
        assertSameBytes(new File(SAMPLE_DIR, PHOTO), new File(saved, PHOTO));
        assertSameBytes(new File(SAMPLE_DIR, "PART_1500000600_clip"), new File(saved, CLIP));
        assertEquals(app.getString(R.string.all_saved, 3), activity.getActionBar().getTitle());
        assertFalse(dest.exists());
    }
}
