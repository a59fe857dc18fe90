/*
 * Stores and reads the app's flags, counters, timestamps and cached purchase details as key/value
 * entries through Preferences, and most getters pass a default that is used when the key is unset.
 * The markX/isX pairs act as one-way flags: each mark method only ever writes true, so these
 * methods never turn a flag back to false. The loaded and saved MMS counts sit under two separate
 * keys and are compared to work out how much is still pending. SKU details are cached as JSON
 * text, using the SKU id itself as the key.
 */
package com.alretec.savemms;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.anjlab.android.iab.v3.SkuDetails;
import com.alretec.savemms.inapp.EnhanceSkuDetails;
import com.alretec.util.Preferences;

public class AppPreferences {

    public static boolean isProVersionActivated(Context context) {
        return Preferences.getBoolean(context, "proVersionActivatedPref", false);
    }

    public static boolean isAutomaticSave(Context context) {
        return Preferences.getBoolean(context, "automaticSavePref", false);
    }

    public static boolean isSaveClicked(Context context) {
        return Preferences.getBoolean(context, "saveClicked", false);
    }

    /**
     * Only ever writes true, so once the user has clicked save this flag stays set.
     */
    public static void markSaveClicked(Context context) {
        Preferences.putBoolean(context, "saveClicked", true);
    }

    public static void setMmsLoadedCount(Context context, int mmsLoadedCount) {
        Preferences.putInt(context, "mmsLoadedCountPref", mmsLoadedCount);
    }

    public static void setMmsSavedCount(Context context, int mmsSavedCount) {
        Preferences.putInt(context, "mmsSavedCountPref", mmsSavedCount);
    }

    public static int getMmsSavedCount(Context context) {
        return Preferences.getInt(context, "mmsSavedCountPref", 0);
    }

    /**
     * Both counts default to 0, so this returns true when neither has been stored yet, as well as
     * when the saved count has caught up with the loaded count.
     */
    public static boolean allMmsSaved(Context context) {
        return Preferences.getInt(context, "mmsLoadedCountPref", 0) == Preferences.getInt(context, "mmsSavedCountPref", 0);
    }

    /**
     * Loaded minus saved: 12 loaded and 9 saved gives 3. If neither count is set the result is 0,
     * and if the saved count was stored larger than the loaded count the result is negative.
     */
    public static int getPendingMmsCount(Context context) {
        return Preferences.getInt(context, "mmsLoadedCountPref", 0) - Preferences.getInt(context, "mmsSavedCountPref", 0);
    }

    /**
     * Stores the wall-clock time in milliseconds at the moment of the call; getLastOpenTime
     * returns 0 until this has run once.
     */
    public static void updateLastOpenTime(Context context) {
        Preferences.putLong(context, "lastOpenTimePref", System.currentTimeMillis());
    }

    public static long getLastOpenTime(Context context) {
        return Preferences.getLong(context, "lastOpenTimePref", 0L);
    }


    /**
     * Below Lollipop it returns null without reading anything, which is the same result a caller
     * gets for an unset key.
     */
    public static String getNewStorageApiUri(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null;
        return Preferences.getString(context, "newStorageApiUri", null);
    }

    /**
     * Below Lollipop nothing is stored, so the getter keeps returning null there. On newer
     * versions uri must be non-null, because toString is called on it.
     */
    public static void setNewStorageApiUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Preferences.putString(context, "newStorageApiUri", uri.toString());
    }

    public static void setLatestMaxBackuped(Context context, int max) {
        Preferences.putInt(context, "mmsLatestMaxBackuped", max);
    }

    /**
     * A default of -1 means no maximum has been recorded. The matching minimum defaults to
     * Integer.MAX_VALUE, so an unset pair always reads with the minimum above the maximum.
     */
    public static int getLatestMaxBackuped(Context context) {
        return Preferences.getInt(context, "mmsLatestMaxBackuped", -1);
    }

    public static void setLatestMinBackuped(Context context, int min) {
        Preferences.putInt(context, "mmsLastestMinBackuped", min);
    }

    /**
     * Reads a key of its own, separate from the maximum, and defaults to Integer.MAX_VALUE when
     * nothing is stored.
     */
    public static int getLatestMinBackuped(Context context) {
        return Preferences.getInt(context, "mmsLastestMinBackuped", Integer.MAX_VALUE);
    }

    public static boolean isShowcaseShown(Context context) {
        return Preferences.isShowCaseShown(context);
    }

    public static void setShowcaseShown(Context context) {
        Preferences.setShowCaseShown(context);
    }

    public static boolean isSilentInviteDone(Context applicationContext) {
        return Preferences.getBoolean(applicationContext, "silentInviteDone", false);
    }

    public static void markSilentInviteDone(Context context) {
        Preferences.putBoolean(context, "silentInviteDone", true);
    }

    public static void markPlayStoreRated(Context context) {
        Preferences.putBoolean(context, "playStoreRated", true);
    }

    public static boolean isPlayStoreRated(Context context) {
        return Preferences.getBoolean(context, "playStoreRated", false);
    }

    public static void markRatingDialogShown(Context context) {
        Preferences.putBoolean(context, "ratingDialogShown", true);
    }

    public static boolean isRatingDialogShown(Context context) {
        return Preferences.getBoolean(context, "ratingDialogShown", false);

    }

    public static void markTimeIsValueDone(Context context) {
        Preferences.putBoolean(context, "timeIsValueDone", true);
    }

    public static boolean isTimeIsValueDone(Context context) {
        return Preferences.getBoolean(context, "timeIsValueDone", false);
    }

    public static void markAutoSaveClicked(Context context) {
        Preferences.putBoolean(context, "autoSaveClicked", true);
    }

    public static boolean isAutoSaveClicked(Context context) {
        return Preferences.getBoolean(context, "autoSaveClicked", false);
    }

    public static void markAlreadySavedOnce(Context context) {
        Preferences.putBoolean(context, "alreadySavedOnce", true);
    }

    public static boolean isAlreadySavedOnce(Context context) {
        return Preferences.getBoolean(context, "alreadySavedOnce", false);
    }

    /**
     * Written once after the test crash report is sent, which keeps SaveMmsApplication from
     * reporting it again.
     */
    public static void markCrashTestDone(Context context) {
        Preferences.putBoolean(context, "crashObfuscation", true);
    }

    public static boolean isCrashTestDone(Context context) {
        return Preferences.getBoolean(context, "crashObfuscation", false);
    }

    /**
     * Returns null when no text is stored under skuId; otherwise the stored JSON is rebuilt into
     * details by EnhanceSkuDetails.fromJson.
     */
    public static SkuDetails getSkuDetails(Context context, String skuId) {
        String textData = Preferences.getString(context, skuId, null);
        if (textData != null) {
            return EnhanceSkuDetails.fromJson(textData);
        }
        return null;
    }

    /**
     * The SKU id is used directly as the preference key, so it must not match any of the fixed key
     * names used in this class. A null skuDetails writes null for the key instead of JSON.
     */
    public static void setSkuDetails(Context context, String skuId, SkuDetails skuDetails) {
        if (skuDetails == null) {
            Preferences.putString(context, skuId, null);
        } else {
            EnhanceSkuDetails ed = new EnhanceSkuDetails(skuDetails);
            Preferences.putString(context, skuId, ed.getJson());
        }
    }

    public static void setHasMultiplePrices(Context context, boolean multiplePrices) {
        Preferences.putBoolean(context, "hasMultiplePrices", multiplePrices);
    }

    public static boolean hasMultiplePrices(Context context) {
        return Preferences.getBoolean(context, "hasMultiplePrices", false);
    }


    /**
     * Reads the current count, which is 0 when unset, and stores that value plus one, so the first
     * call stores 1.
     */
    public static void incrementLaunchCount( Context context){
        int nb=getLaunchCount(context)+1;
        Preferences.putInt(context, "launchCount",nb);
    }

    public static int getLaunchCount( Context context){
        return Preferences.getInt(context, "launchCount",0);
    }

    public static void setLastSavedTimestamp(Context context, long time) {
        Preferences.putLong(context, "lastSavedTimestampMs", time);
    }

    /**
     * A default of -1 means no save time has been recorded yet.
     */
    public static long getLastSavedTimestamp(Context context) {
        return Preferences.getLong(context,"lastSavedTimestampMs",-1L);
    }

}
