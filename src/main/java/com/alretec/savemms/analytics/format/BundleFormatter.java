package com.alretec.savemms.analytics.format;

import android.os.Bundle;

import java.util.Map;

public class BundleFormatter {
    /**
     * Copies each String, Integer, Long, Boolean or Double value under its key. Values of other
     * types are left out. Returns null when the map is null.
     */
    public static Bundle toBundle(Map<String, ?> eventParams) {
        if (eventParams == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : eventParams.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            }
        }
        return bundle;
    }
}
