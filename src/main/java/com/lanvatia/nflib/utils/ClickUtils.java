package com.lanvatia.nflib.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap (within a short time of the last one) from a new one.
 */
public class ClickUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime = -FAST_CLICK_MS;

    /**
     * True when the last tap was less than 500 ms ago; each call counts as a tap.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
