/*
 * Sets Firebase Analytics user properties, which attach to the user rather than to single events.
 * Each setter turns its input into a string. Booleans go through String.valueOf, the launch count
 * read from AppPreferences goes through string concatenation, and the MMS count becomes a bucket
 * label.
 */
package com.alretec.savemms.analytics;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alretec.savemms.AppPreferences;

public class UserPropertyLogger {


    public static void setAllMmsSavedProperty(Context context, boolean allMmsSaved) {
        getFirebaseAnalytics(context).setUserProperty("is_all_mms_saved", String.valueOf(allMmsSaved));
    }

    public static void setProProperty(Context context, boolean isPro) {
        Log.d("TAG", "isPro = " + isPro);
        getFirebaseAnalytics(context).setUserProperty("is_pro", String.valueOf(isPro));
    }

    /**
     * Picks a bucket by the first threshold the count is below, and a count of 0 keeps no_mms. For
     * example, 120 fails < 100 and passes < 250, giving 101_250. A count of 3000 passes none of
     * the tests and gives more_2500.
     */
    public static void setMmsProfile(Context context, int mmsCount) {
        String profile = "no_mms";
        if (mmsCount == 0) {
            ;
        } else if (mmsCount < 50) {
            profile = "0_50";
        } else if (mmsCount < 100) {
            profile = "51_100";
        } else if (mmsCount < 250) {
            profile = "101_250";
        } else if (mmsCount < 500) {
            profile = "251_500";
        } else if (mmsCount < 1000) {
            profile = "501_1000";
        } else if (mmsCount < 1500) {
            profile = "1001_1500";
        } else if (mmsCount < 2500) {
            profile = "1501_2500";
        } else {
            profile = "more_2500";
        }
        getFirebaseAnalytics(context).setUserProperty("mms_profile", profile);

    }

    public static void setPurchaseTrigger(Context context, String trigger) {
        getFirebaseAnalytics(context).setUserProperty("purchase_trigger", trigger);
    }

    public static void setPurchaseLaunchCount(Context context) {
        int launchCount = AppPreferences.getLaunchCount(context);
        getFirebaseAnalytics(context).setUserProperty("purchase_launch_count", "" + launchCount);
    }


    private static FirebaseAnalytics getFirebaseAnalytics(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        return mFirebaseAnalytics;
    }
}
