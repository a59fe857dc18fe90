// Stand-in for the Amplitude client (obfuscated name com.a.a.a_2); logs what it gets.
package com.a.a;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class a_2 {

    private static final a_2 instance = new a_2();

    /** getInstance */
    public static a_2 a() {
        return instance;
    }

    /** initialize(context, apiKey) */
    public a_2 a(Context context, String apiKey) {
        Log.d("Amplitude", "initialize " + apiKey);
        return this;
    }

    /** enableForegroundTracking(application) */
    public a_2 a(Application application) {
        Log.d("Amplitude", "foreground tracking for " + application.getPackageName());
        return this;
    }

    /** logEvent(eventType, properties) */
    public void a(String eventType, JSONObject properties) {
        Log.d("Amplitude", "event " + eventType + " " + properties);
    }
}
