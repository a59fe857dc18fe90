/*
 * Persists a single Session as JSON under one preference key. A null session removes the key, and
 * loadSession turns a missing or empty value into an EmptySession rather than null.
 */
package com.alretec.savemms.session;

import android.content.Context;
import android.text.TextUtils;

import com.alretec.savemms.session.types.EmptySession;
import com.alretec.savemms.utils.PreferenceStore;

public class SessionPreferences extends PreferenceStore {
    public SessionPreferences(Context context) {
        super(context);
    }

    public void saveSession(Session session) {
        if (session == null) {
            putString("key_session", null);
            return;
        }
        putString("key_session", session.getJson());
    }

    public Session loadSession() {
        String json = prefs.getString("key_session", null);
        if (TextUtils.isEmpty(json)) {
            return new EmptySession();
        }
        return Session.fromJson(json);
    }
}
