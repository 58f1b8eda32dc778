package com.lanvatia.nflib.utils;

/**
 * Drops a second tap that comes too soon after the first.
 */
public class ClickUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(800);
    }

    /**
     * True when the previous tap was less than interval ms ago; otherwise this tap is remembered.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(500);
    }
}
