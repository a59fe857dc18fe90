package com.dirchooser.library.chooser.util;

/**
 * Registers and unregisters only when that changes anything, so calling twice is harmless.
 */
public class EventBusUtils {

    public static void register(a.a.a.c_2 bus, Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(a.a.a.c_2 bus, Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
