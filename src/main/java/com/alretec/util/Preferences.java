/*
 * Reads and writes single values in the context's default SharedPreferences. Every getter fetches
 * the preferences through getPrefs. Every setter takes a fresh editor from getEditor, stores one
 * value and calls commit(), which writes before returning, so the next read sees the value. Two
 * fixed keys, "firstLaunch" and "showCase", have their own accessors, and the generic get/put
 * pairs take any key.
 */
package com.alretec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {


    /**
     * Reads true until setFirstLaunch has stored a value.
     */
    public static boolean isFirstLaunch(Context context) {
        return getPrefs(context).getBoolean("firstLaunch", true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean("firstLaunch", firstLaunch);
        // commit() writes on the calling thread before it returns.
        editor.commit();
    }


    /**
     * Reads false until setShowCaseShown runs; that setter only stores true, so turning the flag
     * off again takes putBoolean(context, "showCase", false).
     */
    public static boolean isShowCaseShown(Context context) {
        return getPrefs(context).getBoolean("showCase", false);
    }

    public static void setShowCaseShown(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean("showCase", true);
        editor.commit();
    }


    /**
     * Reads the same keys the put methods write. Reading a key stored under another type throws
     * ClassCastException, e.g. getInt on a key set by putLong.
     */
    public static String getString(Context context, final String key,
                                             final String defaultValue) {
        final SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }


    public static void putString(Context context, final String key,
                                                    final String value) {

        // SharedPreferences treats a null value as removing the key, so a later getString returns
        // its default.
        final SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, final String key,
                                                   final boolean defaultValue) {

        final SharedPreferences prefs = getPrefs(context);

        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, final String key,
                                                    final boolean value) {

        final SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }


    public static int getInt(Context context, final String key,
                                           final int defaultValue) {

        final SharedPreferences prefs = getPrefs(context);

        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(Context context, final String key,
                                               final int value) {

        final SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }



    public static long getLong(Context context, final String key,
                                             final long defaultValue) {

        final SharedPreferences prefs = getPrefs(context);

        return prefs.getLong(key, defaultValue);
    }


    public static void putLong(Context context, final String key,
                                                final long value) {

        final SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Every method goes through here, so all keys, fixed or generic, live in the one default
     * preferences file, and a generic key can overwrite "firstLaunch" or "showCase".
     */
    private static SharedPreferences getPrefs(Context context) {

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs;
    }

    /**
     * Each call returns a new editor, and its change is only stored once the caller commits it.
     */
    private static SharedPreferences.Editor getEditor(Context context) {

        final SharedPreferences prefs = getPrefs(context);

        final SharedPreferences.Editor editor = prefs.edit();
        return editor;
    }

}
