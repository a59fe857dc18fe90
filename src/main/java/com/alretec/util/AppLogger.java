package com.alretec.util;

import android.util.Log;

/**
 * Debug log that writes to android.util.Log only while enabled. Enabled until setEnabled(false).
 */
public class AppLogger {

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logError(Throwable throwable) {
        if (enabled) {
            Log.e("AppLogger", throwable.toString(), throwable);
        }
    }
}
