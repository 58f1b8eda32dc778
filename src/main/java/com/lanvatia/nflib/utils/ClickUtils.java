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

    /**
     * True when the previous tap was less than interval ms ago.
     */
    public static boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }
}
