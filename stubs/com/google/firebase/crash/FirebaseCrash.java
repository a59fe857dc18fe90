// Stand-in for Firebase Crash Reporting; logs reports and keeps them for reading back.
package com.google.firebase.crash;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrash {

    private static Application application;
    private static final List<Throwable> reports = new ArrayList<>();

    public static synchronized void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
        current().add(throwable);
    }

    public static void log(String message) {
        Log.d("FirebaseCrash", message);
    }

    /** The reports sent while the current application runs. */
    public static synchronized List<Throwable> getReports() {
        return new ArrayList<>(current());
    }

    private static List<Throwable> current() {
        Application app = ActivityThread.currentApplication();
        if (app != application) {
            application = app;
            reports.clear();
        }
        return reports;
    }
}
