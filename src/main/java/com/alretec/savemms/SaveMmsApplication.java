/*
 * Process-wide application object. On start it sets up crash reporting, remote config and
 * analytics, resets the stored session to an EmptySession with a fresh empty MMS list, and may
 * send one test crash report. Activities reach the shared session store and the list through
 * from(context).
 */
package com.alretec.savemms;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.crash.FirebaseCrash;
import com.alretec.savemms.mms.MmsItem;
import com.alretec.savemms.session.SessionPreferences;
import com.alretec.savemms.session.types.EmptySession;
import com.alretec.savemms.utils.RemoteConfigHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class SaveMmsApplication extends Application {
    SessionPreferences sessionManager;
    ArrayList<MmsItem> mmsList;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        RemoteConfigHelper.initRemoteConfig();
        sessionManager = new SessionPreferences(getApplicationContext());
        // Runs on every process start, so any previously stored session is replaced by an
        // EmptySession.
        initSession();
        scheduleTestCrash();

        final String myTrackingId = "YOUR_API_KEY";
        Amplitude.getInstance().initialize(this, myTrackingId).enableForegroundTracking(this);
    }

    private void scheduleTestCrash() {
        // The report is sent only when remote config asks for it, and the flag written right after
        // it stops the report from repeating while preferences are kept.
        if (RemoteConfigHelper.isExplicitCrash() && !AppPreferences.isCrashTestDone(this)) {
            FirebaseCrash.report(new Exception("explicit_fake_crash"));
            AppPreferences.markCrashTestDone(this);
        }
    }

    private void initSession() {
        Log.d("TAG", "init Session to Idle");
        mmsList = new ArrayList<>();
        sessionManager.saveSession(new EmptySession());
    }

    public static SaveMmsApplication from(Context context) {
        // The cast requires the application context to be this class.
        return (SaveMmsApplication) context.getApplicationContext();
    }

    public SessionPreferences getSessionManager() {
        return sessionManager;
    }

    /**
     * Returns the field itself rather than a copy, so callers share and change the same list.
     */
    public ArrayList<MmsItem> getMmsList() {
        return mmsList;
    }

}
