package com.lanvatia.wubacountry.chat.utils;

import android.util.Log;

/**
 * 即时通讯日志
 */
public class IMLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
