package com.lanvatia.nflib.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands an object to the screen opened next: the object is kept as a sticky event, which the screen
 * receives when it registers (its sticky subscriber method).
 */
public class DataCache {

    public static void register(Object subscriber) {
        EventBusUtils.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBusUtils.unregister(subscriber);
    }

    public static void put(Object data) {
        EventBus.getDefault().postSticky(data);
    }

    public static void clear(Class<?> type) {
        EventBus.getDefault().removeStickyEvent(type);
    }

    public static void removeSticky(Class<?> type) {
        clear(type);
    }

    public static void removeStickyEvent(Class<?> type) {
        clear(type);
    }

    public static void post(Object data) {
        put(data);
    }
}
