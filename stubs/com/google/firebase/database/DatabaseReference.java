// Stand-in for Firebase Realtime Database's DatabaseReference: delivers the value at its path of the
// JSON tree in the file named by the system property savemms.database.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseReference {

    private final String path;
    private final List<ValueEventListener> listeners = new CopyOnWriteArrayList<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    /** The value is delivered, posted on the main looper. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                Object value;
                try {
                    value = read();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                listener.onDataChange(new DataSnapshot(value));
            }
        });
        return listener;
    }

    /** The listener gets nothing more. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.removeAll(Collections.singleton(listener));
    }

    private Object read() throws Exception {
        String file = System.getProperty(FirebaseDatabase.SERVER_FILE_PROPERTY);
        if (file == null || !new File(file).isFile()) {
            return null;
        }
        Object node = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()),
                StandardCharsets.UTF_8));
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }
}
