/*
 * Copies each entry of a parameter map into a JSONObject for Amplitude. If anything throws,
 * including a null map reaching keySet, the error is logged and null is returned instead of a
 * partial object.
 */
package com.alretec.savemms.analytics.format;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class JsonConverter {
    public static JSONObject toJson(Map<String, ?> eventParams) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            for (String key : eventParams.keySet()) {
                json.put(key, eventParams.get(key));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "JSON error on formatting event params", e);
            json = null;
        }
        return json;
    }
}
