/*
 * Tests, without any activity, the rules that loading and the grid depend on. It checks that
 * sessions survive storage as JSON and how they are compared, and that a failed load still reaches
 * onLoadComplete and records a count of 0. It checks how MmsItem derives media type, timestamp and
 * file names from a part row, and how the analytics formatters treat null, mixed and NaN values.
 * Device is used only to insert provider rows and to run the load service.
 */
package com.alretec.savemms;

import static com.alretec.savemms.session.SessionUtils.isAttachmentCountChanged;
import static com.alretec.savemms.session.SessionUtils.isModeChanged;
import static com.alretec.savemms.session.SessionUtils.isModeThree;
import static com.alretec.savemms.session.SessionUtils.isModeTwo;
import static com.alretec.savemms.session.SessionUtils.isModeZero;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.alretec.savemms.analytics.format.BundleFormatter;
import com.alretec.savemms.analytics.format.JsonConverter;
import com.alretec.savemms.loader.LoadServiceController;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.progress.ProgressListener;
import com.alretec.savemms.session.Session;
import com.alretec.savemms.session.SessionPreferences;
import com.alretec.savemms.session.types.ModeOneSession;
import com.alretec.savemms.session.types.ModeThreeSession;
import com.alretec.savemms.session.types.ModeTwoSession;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the load and the grid rest on: sessions, the loader's end, MmsItem, analytics formats. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void sessionKeepsModeAndCountThroughJsonAndItsChangeRules() {
        SessionPreferences store = new SessionPreferences(Device.app());
        store.saveSession(new ModeThreeSession(7));
        Session session = store.loadSession();
        assertTrue(isModeThree(session));
        assertEquals(7, session.attachmentCount);
        // JSON that has a mode but no attachment count, and text that is not JSON, both come back
        // as mode 0 instead of failing.
        assertEquals(0, Session.fromJson("{\"mode\":2}").mode);
        assertEquals(0, Session.fromJson("not json").mode);
        store.saveSession(null);
        assertTrue(isModeZero(store.loadSession()));
        // A stored null loads as a mode 0 session, but a null session itself is not counted as
        // mode 0.
        assertFalse(isModeZero(null));

        // Each change check looks at its own field alone: only the count changes between the first
        // pair, and only the mode between the second. A null on either side counts as a change.
        assertFalse(isModeChanged(new ModeOneSession(0), new ModeOneSession(4)));
        assertTrue(isAttachmentCountChanged(new ModeOneSession(0), new ModeOneSession(4)));
        assertTrue(isModeChanged(new ModeOneSession(4), new ModeTwoSession(4)));
        assertFalse(isAttachmentCountChanged(new ModeOneSession(4), new ModeTwoSession(4)));
        assertTrue(isModeChanged(null, session));
        assertTrue(isAttachmentCountChanged(session, null));
        assertFalse(isModeTwo(session));
    }

    @Test
    public void aLoadErrorStillEndsTheLoadThroughOnFinished() throws Exception {
        Device device = new Device();
        // An addr row without an address: the name lookup fails on it.
        device.addPart(new File("PART_1500000000_photo.jpg"), "image/jpeg", null, null);
        List<String> calls = new ArrayList<>();
        LoadServiceController loader = new LoadServiceController(Device.app(), true);
        loader.addListener(new ProgressListener() {
            public void onLoadStart() {
                calls.add("start");
            }

            public void onLoadProgress(ArrayList<MmsItem> mmsList) {
                calls.add("progress");
            }

            public void onLoadComplete() {
                calls.add("complete");
            }
        });
        loader.onStart();
        device.runUntil(() -> calls.contains("complete"));

        // No progress event comes between start and complete: the error skips progress but still
        // reaches onLoadComplete.
        assertEquals(Arrays.asList("start", "complete"), calls);
        assertTrue(FirebaseCrash.getReports().get(0) instanceof NullPointerException);
        // Defaults to -1, so reading 0 shows that the failed load still wrote the loaded count.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(Device.app()).getInt("mmsLoadedCountPref", -1));
    }

    private static MmsItem item(String path, String contentType) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_id", "ct", "mid"});
        cursor.addRow(new Object[]{path, "9", contentType, "4"});
        // MmsItem reads the cursor's current row, so the cursor must be moved onto that row first;
        // the timestamp is parsed only when parseTimestamp is called.
        cursor.moveToFirst();
        MmsItem item = new MmsItem(cursor);
        item.parseTimestamp();
        return item;
    }

    @Test
    public void mmsItemReadsContentTypeTimestampAndSafeNames() {
        MmsItem photo = item("/mms/PART_1500000000_photo.jpg", "image/jpeg");
        photo.setSenderName("Alice_Smith");
        assertEquals("image", photo.getMediaType());
        assertEquals("jpeg", photo.getMediaSubtype());
        // A ten-digit number after PART_ is read as seconds and multiplied by 1000; a
        // thirteen-digit one, as in the clip, is kept as milliseconds.
        assertEquals(1500000000000L, photo.timestamp);
        assertEquals("Alice_Smith_PART_1500000000_photo.jpg", photo.getSafeFileName());
        assertEquals("PART_1500000000_photo.jpg", photo.getSafeFileNameWithoutPrefix());

        // No extension (the dot is in a folder's name): the subtype is added; no sender, no prefix.
        MmsItem clip = item("/app.mms/PART_1500000300000_clip", "application/vnd.x/3gpp");
        assertEquals("application", clip.getMediaType());
        assertEquals("3gpp", clip.getMediaSubtype());
        assertEquals(1500000300000L, clip.timestamp);
        assertEquals("PART_1500000300000_clip.3gpp", clip.getSafeFileName());

        // A twelve-digit number fits neither length and gives -1, and a content type without a
        // slash leaves type and subtype empty.
        MmsItem note = item("/mms/PART_150000000000_note", "text");
        note.setSenderName("me");
        assertEquals("", note.getMediaType());
        assertEquals("", note.getMediaSubtype());
        assertEquals(-1, note.timestamp);
        assertEquals("me_PART_150000000000_note", note.getSafeFileName());
        assertTrue(note.isMine());

        // Letters among the digits, a name without PART_ and a null path all give -1, and a null
        // content type gives an empty media type.
        assertEquals(-1, item("/mms/PART_15000a0000_x.jpg", null).timestamp);
        assertEquals(-1, item("/mms/photo.jpg", "image/png").timestamp);
        assertEquals(-1, item(null, "image/png").timestamp);
        assertEquals("", item("/mms/a.jpg", null).getMediaType());
    }

    @Test
    public void analyticsFormatsTakeNullAndMixedValues() throws Exception {
        assertNull(BundleFormatter.toBundle(null));
        assertNull(JsonConverter.toJson(null));

        Map<String, Object> params = new HashMap<>();
        params.put("s", "text");
        params.put("i", 3);
        params.put("l", 4L);
        params.put("b", true);
        params.put("d", 1.5);
        params.put("f", 2.5f);
        params.put("n", null);
        Bundle bundle = BundleFormatter.toBundle(params);
        // The map holds seven entries and the bundle keeps five, while the JSON keeps six: there
        // the float is present as 2.5 and the null entry is dropped.
        assertEquals(5, bundle.size());
        assertEquals("text", bundle.getString("s"));
        assertEquals(3, bundle.getInt("i"));
        assertEquals(4L, bundle.getLong("l"));
        assertTrue(bundle.getBoolean("b"));
        assertEquals(1.5, bundle.getDouble("d"), 0);

        JSONObject json = JsonConverter.toJson(params);
        assertEquals(6, json.length());
        assertEquals(3, json.getInt("i"));
        assertEquals(4L, json.getLong("l"));
        assertEquals(2.5, json.getDouble("f"), 0);
        assertFalse(json.has("n"));
        params.put("nan", Double.NaN);
        // One NaN value makes the whole conversion return null instead of a partial object.
        assertNull(JsonConverter.toJson(params));
    }
}
