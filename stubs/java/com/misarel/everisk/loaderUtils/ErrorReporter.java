// Stand-in for everisk's error reporter (proprietary, not in the tree): its server cannot be had, so
// an error is logged.
package com.misarel.everisk.loaderUtils;

import android.util.Log;

public class ErrorReporter {
    public static void report(int code, String message) {
        Log.e("EveriskLog-Loader", code + " " + message);
    }
}
