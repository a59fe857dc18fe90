package com.dirchooser.library.chooser.util;

import de.greenrobot.event.EventBus;

/**
 * Registers and unregisters only when that changes anything, so calling twice is harmless.
 */
public class EventBusUtils {

    public static void register(EventBus bus, Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(EventBus bus, Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
