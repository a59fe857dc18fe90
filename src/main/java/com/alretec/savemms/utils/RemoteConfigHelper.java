/*
 * Sets up Firebase Remote Config and gives typed reads of named flags. initRemoteConfig installs
 * XML defaults, applies settings, then starts an asynchronous fetch. The getters read the
 * singleton each time they are called. Until a fetched result is activated, they return the
 * defaults, or the library's false or zero for keys missing from them.
 */
package com.alretec.savemms.utils;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alretec.savemms.R;

public class RemoteConfigHelper {

    public static void initRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults are set before the fetch, so the getters have values even if the fetch fails or
        // has not finished.
        remoteConfig.setDefaults(R.xml.remote_configs);
        applySettings(remoteConfig);
        fetchRemoteConfigs(remoteConfig);
    }

    private static void applySettings(FirebaseRemoteConfig remoteConfig) {
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
    }

    private static void fetchRemoteConfigs(final FirebaseRemoteConfig remoteConfig) {
        // The argument is a cache expiry in seconds (twelve hours), so a fetched result younger
        // than that is reused instead of contacting the server.
        remoteConfig.fetch(43200L)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.d("TAG", "Fetch Remote Config Succeeded");
                            // Fetched values take effect only after activation. On failure, the
                            // active or default values stay in use.
                            remoteConfig.activateFetched();
                        } else {
                            Log.d("TAG", "Fetch Remote Config Failed");
                        }
                    }
                });
    }

    public static boolean isNewMmsNotificationShown() {
        return FirebaseRemoteConfig.getInstance().getBoolean("key_new_mms_notification_show");
    }

    public static boolean isPartialSaveBucket() {
        return FirebaseRemoteConfig.getInstance().getBoolean("partial_save_bucket");
    }

    /**
     * A value outside the int range wraps on the narrowing cast. For example, 4294967297 becomes
     * 1.
     */
    public static int getPartialSaveThreshold() {
        // The value returned by getLong is cast to int.
        return (int) FirebaseRemoteConfig.getInstance().getLong("partial_save_threshold");
    }

    public static boolean isExplicitCrash() {
        return FirebaseRemoteConfig.getInstance().getBoolean("explicit_crash");
    }

    public static boolean isSelectYourPrice() {
        return FirebaseRemoteConfig.getInstance().getBoolean("select_your_price");
    }

    public static boolean isSettingsCtaBeforeInapp() {
        return FirebaseRemoteConfig.getInstance().getBoolean("settings_cta_before_inapp");
    }
}
