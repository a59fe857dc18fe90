// Stand-in for Firebase Remote Config. Defaults come from the app's defaultsMap XML; the "server" is the
// JSON file named by the system property savemms.remoteconfig (its top-level keys are the values).
// Without that file a fetch fails and the defaults stay.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    public static final String SERVER_FILE_PROPERTY = "savemms.remoteconfig";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Application application;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig(Application application) {
        this.application = application;
    }

    /** One instance per application: a new application (a new test) gets a fresh one. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.application != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    /** Reads the entries of a defaultsMap XML resource of the application. */
    public synchronized void setDefaults(int xmlResId) {
        defaults.clear();
        try (XmlResourceParser parser = application.getResources().getXml(xmlResId)) {
            String key = null;
            String value = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText().trim();
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "defaults not read", e);
        }
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        Log.d("FirebaseRemoteConfig", "developer mode " + settings.isDeveloperModeEnabled());
    }

    /** Succeeds when the server file exists; its values wait for {@link #activateFetched()}. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(SERVER_FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            Log.d("FirebaseRemoteConfig", "fetch failed: no server values");
            return new Task<>(false);
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
            fetched = values;
            return new Task<>(true);
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "fetch failed", e);
            return new Task<>(false);
        }
    }

    /** Makes the fetched values active over the defaults; false when nothing was fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && TRUE.matcher(value).matches();
    }

    /** The value parsed as a long, 0 when missing or not a number. */
    public long getLong(String key) {
        String value = value(key);
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private synchronized String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }
}
