package com.alretec.savemms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import com.alretec.savemms.utils.RemoteConfigHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import devices.ContactsProvider;
import devices.FolderDocumentsProvider;
import devices.MmsProvider;

/**
 * Does the host's part for the start example and the tests: the device stand-ins (MMS and contacts
 * providers, a document tree, remote config's server), the user's grants, and running the services
 * the app starts, as Android would; and the tests' small read-backs and taps.
 */
public class Device {

    public static final File SAMPLE = new File("stubs/devices/sample/mms.json");

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int nextStartId = 1;
    private int nextMessageId = 1;

    public Device() {
        Robolectric.buildContentProvider(MmsProvider.class).create(MmsProvider.AUTHORITY);
        Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsProvider.AUTHORITY);
    }

    /** Each test is a new process: the default event bus starts with no subscribers. */
    public static void newProcess() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Reads entries {file, ct, number, contact?} (files relative to the JSON's folder). */
    public Device addParts(File json) throws Exception {
        JSONArray entries = new JSONArray(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            addPart(new File(json.getAbsoluteFile().getParentFile(), e.getString("file")), e.getString("ct"),
                    e.getString("number"), e.optString("contact", null));
        }
        return this;
    }

    /** One MMS with one part; returns the part's id. A null contact leaves the number unknown. */
    public String addPart(File file, String contentType, String number, String contact) {
        String mid = String.valueOf(nextMessageId++);
        ContentValues part = new ContentValues();
        part.put("_data", file.getAbsolutePath());
        part.put("ct", contentType);
        part.put("mid", mid);
        Uri uri = app().getContentResolver().insert(MmsProvider.PART_URI, part);
        ContentValues addr = new ContentValues();
        addr.put("address", number);
        addr.put("type", 137);
        app().getContentResolver().insert(MmsProvider.addrUri(mid), addr);
        if (contact != null) {
            ContentValues c = new ContentValues();
            c.put("number", number);
            c.put("display_name", contact);
            app().getContentResolver().insert(Uri.parse("content://com.android.contacts/phone_lookup"), c);
        }
        return uri.getLastPathSegment();
    }

    /** A document tree over the given folder, as the system picker would hand it out. */
    public static Uri documentTree(File root, String folder) {
        new File(root, folder).mkdirs();
        FolderDocumentsProvider.setFolder(root);
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(FolderDocumentsProvider.providerInfo());
        return DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY,
                FolderDocumentsProvider.ROOT_ID + ":" + folder);
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
    }

    /** Starts every service intent the app sent; an IntentService's work is run to its end. */
    @SuppressWarnings("unchecked")
    public void runServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("not run: " + intent);
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            Service service = controller.withIntent(intent).startCommand(0, nextStartId++).get();
            if (service instanceof IntentService) {
                Looper looper = ReflectionHelpers.getField(service, "mServiceLooper");
                shadowOf(looper).idle();
            }
            if (shadowOf(service).isStoppedBySelf()) {
                controller.destroy();
                services.remove(name);
            }
        }
    }

    public boolean isRunning(Class<? extends Service> service) {
        return services.containsKey(service.getName());
    }

    /** Idles the main looper and runs started services until done, or fails after 20 s. */
    public void runUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The session's mode (0 to 4) as the app stored it. */
    public static int mode() {
        return ((SaveMmsApplication) app()).getSessionManager().loadSession().mode;
    }

    /**
     * Puts the JSON's values on remote config's server: a temporary file named by the system property
     * FirebaseRemoteConfig.SERVER_FILE_PROPERTY, which the caller clears when done.
     */
    public static void setRemoteConfigServer(String json) {
        try {
            File file = File.createTempFile("remoteconfig", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, file.getPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Remote config's server serves the JSON's values, fetched and activated as at the app's start. */
    public static void serveRemoteConfig(String json) {
        setRemoteConfigServer(json);
        try {
            RemoteConfigHelper.initRemoteConfig();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
        }
    }

    /** The parameters of the last logged analytics event of that name. */
    public static Bundle lastParams(String event) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app());
        return analytics.getLoggedParams().get(analytics.getLoggedEvents().lastIndexOf(event));
    }

    public static String s(int id) {
        return app().getString(id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The user taps the view of the showing dialog; what it posts on the main looper runs. */
    public static void click(Dialog dialog, int id) {
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
