/*
 * Watches the persisted session and passes changes on to the registered presenters. start loads
 * the current session, sends every listener an initial onModeChanged, then subscribes to
 * preference changes. Each later write to the session key reloads the session and fires
 * onModeChanged, onCountChanged or both, only for what differs from the last session seen.
 * Listeners added after start miss the initial call, and stop unregisters the listener that start
 * created.
 */
package com.alretec.savemms.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.alretec.savemms.SaveMmsApplication;
import com.alretec.savemms.session.Session;
import com.alretec.savemms.session.SessionPreferences;

import java.util.ArrayList;

import static com.alretec.savemms.session.SessionUtils.isAttachmentCountChanged;
import static com.alretec.savemms.session.SessionUtils.isModeChanged;

public class SessionObserver {

    Activity activity;
    ArrayList<SessionListener> listeners;

    final SessionPreferences sessionStore;
    /**
     * Last session passed to listeners; each reload is compared against it and then replaces it.
     */
    Session currentSession;
    /**
     * Kept in a field so stop can unregister the same instance that start registered.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public SessionObserver(Activity activity) {
        this.activity = activity;
        listeners = new ArrayList<>();
        // Casts the application context, so the activity must belong to SaveMmsApplication or this
        // throws.
        SaveMmsApplication app = (SaveMmsApplication) activity.getApplicationContext();
        sessionStore = app.getSessionManager();
    }

    public void addListener(SessionListener listener) {
        listeners.add(listener);
    }

    public void start() {
        // load the session from the storage
        currentSession = sessionStore.loadSession();
        // warn all the listeners
        for (SessionListener listener : listeners) {
            // Every listener gets onModeChanged with the loaded session at start, even though
            // nothing has changed, so each presenter can set its initial state.
            listener.onModeChanged(currentSession);
        }
        // listen for events
        preferenceListener = createPreferenceListener();
        sessionStore.registerListener(preferenceListener);
    }

    private SharedPreferences.OnSharedPreferenceChangeListener createPreferenceListener() {
        return new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(final SharedPreferences
                                                                 appPreferences, String key) {
                Log.d("TAG", "onSharedPreferenceChanged : " + key);
                // Writes to any other key in the same preferences are ignored.
                if ("key_session".equals(key)) {
                    Session newSession = sessionStore.loadSession();
                    Log.d("TAG", "session registered : " + newSession.toString());
                    // Mode changes are reported before count changes; a write that changes both
                    // sends each listener the mode call and then the count call, in list order.
                    if (isModeChanged(currentSession,newSession)){
                        for (SessionListener listener : listeners) {
                            listener.onModeChanged(newSession);
                        }
                    }
                    if (isAttachmentCountChanged(currentSession,newSession)){
                        for (SessionListener listener : listeners) {
                            listener.onCountChanged(newSession);
                        }
                    }
                    // Updated only after all listeners have run, so the comparisons above always
                    // use the previous session.
                    currentSession = newSession;
                }
            }
        };
    }

    public void stop() {
        // unregister for events
        Log.d("TAG","STTTOPPPPP");
        sessionStore.unregisterListener(preferenceListener);
        // Cleared after unregistering; start creates a new listener if called again.
        preferenceListener = null;
    }

}
