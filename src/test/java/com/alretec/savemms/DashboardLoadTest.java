/*
 * Robolectric tests that drive DashboardActivity on a simulated Device. Each test calls
 * Device.newProcess, builds a Device, optionally seeds MMS parts and grants permissions, then
 * builds the activity and runs the device until the session mode reaches 2. The assertions read
 * the resulting views, stored preferences, started services, logged analytics events and toasts.
 * The default time zone is captured per test instance and restored afterwards, since one test
 * switches it to UTC. The last test checks that MainThreadBus delivers events posted from another
 * thread only once the main looper runs.
 */
package com.alretec.savemms;

import static com.alretec.savemms.Device.mode;
import static com.alretec.savemms.Device.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.alretec.savemms.notification.NotificationHelper;
import com.alretec.savemms.service.LoadMmsService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gun0912.tedpermission.bus.MainThreadBus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import devices.ContactsProvider;
import devices.MmsProvider;

/** J1-J3: the dashboard's start, its load and grid, opening a part; and MainThreadBus. */
@RunWith(RobolectricTestRunner.class)
public class DashboardLoadTest {

    @Before
    public void newProcess() throws Exception {
        Device.newProcess();
    }

    /**
     * The folder holding Device's sample file; the tests name their parts' files inside it.
     */
    private static final File SAMPLE = Device.SAMPLE.getParentFile();
    private final TimeZone zone = TimeZone.getDefault();

    /** The contacts stand-in, counting PhoneLookup queries by number. */
    public static class CountingContacts extends ContactsProvider {
        final Map<String, Integer> lookups = new HashMap<>();

        /**
         * The method is synchronized, so concurrent queries cannot corrupt the HashMap counts.
         */
        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // For a PhoneLookup URI the last path segment is the looked-up number. merge starts a
            // new key at 1 and adds 1 for each further query.
            lookups.merge(uri.getLastPathSegment(), 1, Integer::sum);
            return super.query(uri, projection, selection, args, sort);
        }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void refusedPermissionsShowTheMessageAndStartNoLoad() {
        new Device();
        // Only READ_SMS is granted, so the storage and contacts permissions stay refused; the
        // denied list below expects both, in that order.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.READ_SMS);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Runs queued main-thread work so the permission outcome and view changes are applied
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle();

        View empty = activity.findViewById(R.id.noMmsView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gv).getVisibility());
        assertEquals(activity.getString(R.string.pemission_required), text(empty, R.id.information));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        List<String> denied = new ArrayList<>();
        // getLoggedEvents and getLoggedParams are parallel lists, so index i pairs each event name
        // with its Bundle.
        for (int i = 0; i < analytics.getLoggedEvents().size(); i++) {
            if (analytics.getLoggedEvents().get(i).equals("permission_denied")) {
                denied.add(analytics.getLoggedParams().get(i).getString("permission"));
            }
        }
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS), denied);
        Intent service;
        // Goes through every started service intent; none of them may name LoadMmsService.
        while ((service = shadowOf(Device.app()).getNextStartedService()) != null) {
            assertFalse(String.valueOf(service.getComponent()).contains(LoadMmsService.class.getName()));
        }
        // Mode 0 is idle in Session's numbering, which confirms that no load began.
        assertEquals(0, mode());
    }

    @Test
    public void grantedStartLoadsEveryPartAndShowsItInTheGrid() throws Exception {
        // UTC fixes the expected row dates. 1500000000 seconds is 2017/07/14 02:40, the voice
        // part's 1500000300000 gives 02:45, and 1500000600 gives 02:50.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Device device = new Device();
        CountingContacts contacts = Robolectric.buildContentProvider(CountingContacts.class)
                .create(ContactsProvider.AUTHORITY).get();
        device.addPart(new File(SAMPLE, "PART_1500000000_photo.jpg"), "image/jpeg", "+15550100", "Alice Smith");
        device.addPart(new File(SAMPLE, "PART_1500000300000_voice.amr"), "audio/amr", "+15550100", "Alice Smith");
        device.addPart(new File(SAMPLE, "PART_1500000600_clip"), "video/3gpp", "+15550199", null);
        // With insert-address-token as its sender, this part becomes the "me" row with an empty
        // date, and no contact lookup is made for it.
        device.addPart(new File(SAMPLE, "PART_15000000001_note.txt"), "text/plain", "insert-address-token", null);
        // A fifth part inserted straight into the part table with mid 99 and no sender; it is
        // absent from the four expected rows and from the count.
        ContentValues noSender = new ContentValues();
        noSender.put("_data", "/sdcard/PART_1500000900_nosender.jpg");
        noSender.put("ct", "image/jpeg");
        noSender.put("mid", "99");
        Device.app().getContentResolver().insert(MmsProvider.PART_URI, noSender);
        Device.grantPermissions();

        SaveMmsApplication app = (SaveMmsApplication) Device.app();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each new mode; at mode 2 also whether the service runs and the progress notification's text.
        List<String> modes = new ArrayList<>();
        modes.add("" + mode());
        // startsWith compares only the leading digit, because the mode-2 entry carries extra text
        // after it; repeated preference writes within one mode therefore add nothing.
        SharedPreferences.OnSharedPreferenceChangeListener recorder = (prefs, key) -> {
            String mode = "" + mode();
            if (!modes.get(modes.size() - 1).startsWith(mode)) {
                modes.add(mode.equals("2") ? mode + " " + device.isRunning(LoadMmsService.class) + " "
                        + shadowOf(notifications).getNotification(NotificationHelper.progressNotificationId)
                        .extras.getString("android.text") : mode);
            }
        };
        app.getSessionManager().registerListener(recorder);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Runs the device until the session reports mode 2, loaded.
        device.runUntil(() -> mode() == 2);

        // When mode 2 was written, the service was still running and the progress notification
        // read loading_count with 4.
        assertEquals(Arrays.asList("0", "1", "2 true " + app.getString(R.string.loading_count, 4)), modes);
        // Once runUntil returns, the load service has stopped.
        assertFalse(device.isRunning(LoadMmsService.class));
        assertEquals("4 attachments found", activity.getActionBar().getTitle().toString());
        // The default of -1 would show that the preference was never written.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("mmsLoadedCountPref", -1));
        Map<String, Integer> lookups = new HashMap<>();
        lookups.put("+15550100", 1);
        lookups.put("+15550199", 1);
        // One lookup per distinct number: Alice's two parts share a single query, and the "me"
        // part and the senderless part are never looked up.
        assertEquals(lookups, contacts.lookups);

        GridView grid = activity.findViewById(R.id.gv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        List<String> rows = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            views.add(row);
            // The row shows "Alice Smith", while getContactName gives "Alice_Smith" with the space
            // replaced.
            rows.add(text(row, R.id.tv_name) + " | " + text(row, R.id.tv_date) + " | "
                    + app.getMmsList().get(i).getContactName());
            // After a load alone, no row shows its status icon.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_status).getVisibility());
        }
        assertEquals(Arrays.asList("me |  | me",
                "+15550199 | 2017/07/14 - 02:50 | +15550199",
                "Alice Smith | 2017/07/14 - 02:45 | Alice_Smith",
                "Alice Smith | 2017/07/14 - 02:40 | Alice_Smith"), rows);

        // Thumbnails arrive later, so the device runs until every row's ImageView holds a
        // drawable.
        device.runUntil(() -> views.stream().allMatch(row -> thumbnail(row) != null));
        // The audio, video and unknown-type rows get placeholder drawables; the photo row's bitmap
        // names no drawable resource.
        assertTrue(thumbnail(views.get(0)).contains("drawable/unknown"));
        assertTrue(thumbnail(views.get(1)).contains("drawable/video"));
        assertTrue(thumbnail(views.get(2)).contains("drawable/audio"));
        assertFalse(thumbnail(views.get(3)).contains("drawable/"));
        app.getSessionManager().unregisterListener(recorder);
    }

    @Test
    public void noMmsShowsTheEmptyView() throws Exception {
        Device device = new Device();
        Device.grantPermissions();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // With no parts seeded, the load still has to reach mode 2 before the empty view is
        // checked.
        device.runUntil(() -> mode() == 2);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.noMmsView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gv).getVisibility());
    }

    @Test
    public void tappingARowOpensThePartOrSaysNothingCan() throws Exception {
        Device device = new Device();
        String id = device.addPart(new File(SAMPLE, "PART_1500000000_photo.jpg"), "image/jpeg", "+15550100", null);
        Device.grantPermissions();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        device.runUntil(() -> mode() == 2);
        GridView grid = activity.findViewById(R.id.gv);
        View row = grid.getAdapter().getView(0, null, grid);

        // The first tap must start ACTION_VIEW on the part's content URI with its MIME type.
        grid.performItemClick(row, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("content://mms/part/" + id), open.getData());
        assertEquals("image/jpeg", open.getType());

        // checkActivities(true) makes Robolectric's startActivity fail when no activity resolves
        // the intent, so the second tap takes the failure path and shows unable_open_part.
        shadowOf(Device.app()).checkActivities(true);
        grid.performItemClick(row, 0, 0);
        assertEquals(activity.getString(R.string.unable_open_part), ShadowToast.getTextOfLatestToast());
    }

    /** Otto's subscriber for the bus test. */
    public static class Subscriber {
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void mainThreadBusDeliversAnotherThreadsEventOnTheMainThread() throws Exception {
        MainThreadBus bus = MainThreadBus.getInstance();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        try {
            // The post runs on its own thread, and join waits for it, so the event has been handed
            // to the bus before the checks.
            Thread poster = new Thread(() -> bus.post("event"));
            poster.start();
            poster.join();
            // Nothing has been delivered yet: the bus queues the event for the main looper instead
            // of calling the subscriber on the posting thread.
            assertTrue(subscriber.threads.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            // After the looper idles, exactly one delivery has happened, and it ran on the main
            // thread.
            assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), subscriber.threads);
        } finally {
            // MainThreadBus.getInstance is shared by all tests, so the subscriber is removed even
            // when an assertion fails.
            bus.unregister(subscriber);
        }
    }

    /** The thumbnail's bitmap description (it names the resource of a placeholder), or null. */
    private static String thumbnail(View row) {
        ImageView view = row.findViewById(R.id.iv);
        // A null drawable means the thumbnail has not loaded yet; the runUntil in the grid test
        // waits on exactly this.
        return view.getDrawable() == null ? null
                : shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription();
    }
}
