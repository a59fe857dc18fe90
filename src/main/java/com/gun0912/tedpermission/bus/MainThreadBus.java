package com.gun0912.tedpermission.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Extends Bus and overrides only post(Object), so every other behaviour is inherited
 * unchanged.
 */
public final class MainThreadBus extends Bus {
    private static MainThreadBus instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on the first call; every later call returns that same instance.
     */
    public static MainThreadBus getInstance() {
        if (instance == null) {
            instance = new MainThreadBus();
        }
        return instance;
    }

    // Posts directly on the main thread; from other threads the post is handed to the main looper.
    @Override
    public void post(final Object event) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main looper, so the call takes the direct branch instead of
                    // posting again.
                    getInstance().post(event);
                }
            });
        }
    }
}
