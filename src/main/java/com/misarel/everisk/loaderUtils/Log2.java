/*
 * Static logging facade that offers each level with either the default TAG or a tag the caller
 * supplies. Every method hands its arguments to JniLib1512723589 except two. logWithLevel fills in
 * TAG and calls logWithLevelAndTag, and getStackTraceString formats the frames in Java.
 */
package com.misarel.everisk.loaderUtils;

import android.util.Log;

import com.misarel.andJni.JniLib1512723589;

public class Log2 {
    public static final String TAG = "EveriskLog-Loader";
    protected static int logLevel = Log.ERROR;

    public static int verbose(String msg) {
        return JniLib1512723589.cI(new Object[]{msg, 46});
    }

    public static int verboseWithTag(String tag, String msg) {
        return JniLib1512723589.cI(new Object[]{tag, msg, 47});
    }

    public static int debug(String msg) {
        return JniLib1512723589.cI(new Object[]{msg, 48});
    }

    public static int debugWithTag(String tag, String msg) {
        return JniLib1512723589.cI(new Object[]{tag, msg, 49});
    }

    public static int info(String msg) {
        return JniLib1512723589.cI(new Object[]{msg, 52});
    }

    public static int infoWithTag(String tag, String msg) {
        return JniLib1512723589.cI(new Object[]{tag, msg, 53});
    }

    public static int warn(String msg) {
        return JniLib1512723589.cI(new Object[]{msg, 55});
    }

    public static int warnWithTag(String tag, String msg) {
        return JniLib1512723589.cI(new Object[]{tag, msg, 56});
    }

    public static int error(String msg) {
        return JniLib1512723589.cI(new Object[]{msg, 57});
    }

    public static int errorWithTag(String tag, String msg) {
        return JniLib1512723589.cI(new Object[]{tag, msg, 58});
    }

    public static int logWithLevel(int priority, String msg) {
        return logWithLevelAndTag(priority, TAG, msg);
    }

    public static int logWithLevelAndTag(int priority, String tag, String msg) {
        return JniLib1512723589.cI(new Object[]{priority, tag, msg, 54});
    }

    public static int logThrowable(Throwable e) {
        return JniLib1512723589.cI(new Object[]{e, 59});
    }


    public static int logException(Throwable e) {
        return JniLib1512723589.cI(new Object[]{e, 50});
    }

    /**
     * Builds one line per frame of t: a tab, "at ", the frame, then CRLF. The message and any
     * cause of t are left out. A trace with no frames gives an empty string, and a null t throws
     * NullPointerException.
     */
    public static String getStackTraceString(Throwable t) {
        String msg = "";
        final StackTraceElement[] elements = t.getStackTrace();
        for (StackTraceElement e : elements) {
            msg += "\tat " + e + "\r\n";
        }
        return msg;
    }


    private static String getCallerTag() {
        return (String) JniLib1512723589.cL(new Object[]{51});
    }

}
