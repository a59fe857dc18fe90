// Stand-in for greenrobot's EventBus (obfuscated name a.a.a.c_2); it is a de.greenrobot.event.EventBus.
package a.a.a;

import android.app.ActivityThread;
import android.app.Application;

import de.greenrobot.event.EventBus;

public class c_2 extends EventBus {

    private static c_2 defaultBus;
    private static Application owner;

    public c_2() {
    }

    /** getDefault: the one bus shared by the app's process (a new application gets a new one) */
    public static synchronized c_2 a() {
        Application app = ActivityThread.currentApplication();
        if (defaultBus == null || owner != app) {
            defaultBus = new c_2();
            owner = app;
        }
        return defaultBus;
    }

    /** register */
    public void a(Object subscriber) {
        register(subscriber);
    }

    /** post */
    public void c(Object event) {
        post(event);
    }
}
