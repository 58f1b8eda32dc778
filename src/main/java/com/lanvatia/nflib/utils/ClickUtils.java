package com.lanvatia.nflib.utils;

/**
 * Guards against repeated taps: a tap within 500 ms of the last one counts as fast.
 */
public class ClickUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
