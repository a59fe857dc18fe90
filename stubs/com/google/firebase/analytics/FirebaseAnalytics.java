// Stand-in for Firebase Analytics; logs what it gets and keeps it for reading back.
package com.google.firebase.analytics;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Application application;
    private final List<String> events = new ArrayList<>();
    private final List<Bundle> params = new ArrayList<>();
    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics(Application application) {
        this.application = application;
    }

    /** One instance per application: a new application (a new test) gets a fresh one. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.application != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle bundle) {
        Log.d("FirebaseAnalytics", "event " + name + " " + bundle);
        events.add(name);
        params.add(bundle);
    }

    public synchronized void setUserProperty(String name, String value) {
        Log.d("FirebaseAnalytics", "user property " + name + " = " + value);
        userProperties.put(name, value);
    }

    /** Names of the logged events, in order. */
    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** Parameters of the logged events, in the order of {@link #getLoggedEvents()}. */
    public synchronized List<Bundle> getLoggedParams() {
        return new ArrayList<>(params);
    }

    public synchronized Map<String, String> getUserProperties() {
        return new HashMap<>(userProperties);
    }
}
