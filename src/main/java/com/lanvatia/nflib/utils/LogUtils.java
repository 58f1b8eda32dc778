package com.lanvatia.nflib.utils;

import android.util.Log;

/**
 * Debug log lines.
 */
public class LogUtils {
    public static void print(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
