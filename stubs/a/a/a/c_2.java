// Stand-in for greenrobot's EventBus (obfuscated name a.a.a.c_2); it is a de.greenrobot.event.EventBus.
package a.a.a;

import de.greenrobot.event.EventBus;

public class c_2 extends EventBus {

    private static c_2 defaultBus;

    public c_2() {
    }

    /** getDefault: the one bus shared by the app */
    public static synchronized c_2 a() {
        if (defaultBus == null) {
            defaultBus = new c_2();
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
