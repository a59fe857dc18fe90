// Stand-in for Firebase Realtime Database's DataSnapshot over a parsed JSON value.
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return new DataSnapshot(node);
    }

    /** The value as the given type (Boolean, Long, Integer, Double, String, ...); null when absent. */
    public <T> T getValue(Class<T> type) {
        Object v = value;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Long.class) {
                v = n.longValue();
            } else if (type == Integer.class) {
                v = n.intValue();
            } else if (type == Double.class) {
                v = n.doubleValue();
            }
        }
        if (type == String.class && v != null) {
            v = String.valueOf(v);
        }
        return type.cast(v);
    }
}
