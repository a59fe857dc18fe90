// Stand-in for the Amplitude client; logs what it gets.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AmplitudeClient {

    public AmplitudeClient initialize(Context context, String apiKey) {
        Log.d("Amplitude", "initialize " + apiKey);
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        Log.d("Amplitude", "foreground tracking for " + application.getPackageName());
        return this;
    }

    /**
     * Only logs the event; nothing is queued or uploaded, unlike Amplitude's client, which sends
     * events to its servers.
     */
    public void logEvent(String eventType, JSONObject properties) {
        Log.d("Amplitude", "event " + eventType + " " + properties);
    }
}
