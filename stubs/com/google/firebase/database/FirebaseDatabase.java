// Stand-in for Firebase Realtime Database. The "server" tree is the JSON file named by the system
// property savemms.database; without it every path holds nothing.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

public class FirebaseDatabase {

    public static final String SERVER_FILE_PROPERTY = "savemms.database";

    private static FirebaseDatabase instance;

    private final Application application;

    private FirebaseDatabase(Application application) {
        this.application = application;
    }

    /** One instance per application: a new application (a new test) gets a fresh one. */
    public static synchronized FirebaseDatabase getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.application != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
