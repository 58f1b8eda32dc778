/*
 * Serves two roles: typed network exceptions built by the static of* factories, and an
 * uncaught-exception handler built by create(). Factory instances carry a type constant, an HTTP
 * code (set only by ofCode) and the wrapped cause. The handler instance captures the default
 * handler when it is constructed. On a crash it writes a text report through CacheUtils under
 * ERROR_FILE, finishes the current activity and exits the process; otherwise it passes the
 * throwable on to the captured handler.
 */
package com.lanvatia.nflib.api2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.lanvatia.nflib.utils.DateUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

public class NetException extends Exception implements Thread.UncaughtExceptionHandler {

    /**
     * Builds the handler instance without registering it anywhere.
     */
    public static NetException create() {
        return new NetException();
    }

    private static final boolean DEBUG = false;
    public static final byte TYPE_CONNECT     = 1;
    public static final byte TYPE_SOCKET      = 2;
    public static final byte TYPE_HTTP_CODE   = 3;
    public static final byte TYPE_EXCEPTION   = 4;
    public static final byte TYPE_PARSE       = 5;
    public static final byte TYPE_IO          = 6;
    public static final byte TYPE_GENERIC     = 7;
    public static final byte TYPE_JSON        = 8;

    private byte type;
    private int code;

    /**
     * The crash error log output file
     */
    public final static String ERROR_FILE = "errorNF";
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Captures whichever default handler is set at this moment; uncaughtException falls back to
     * it.
     */
    private NetException() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Construct the error report
     *
     * @param context --context
     * @param ex --exception info
     * @return --report
     */
    private String buildReport(Context context, Throwable ex) {
        PackageInfo pi = getPackageInfo(context);
        StringBuffer sb = new StringBuffer();
        sb.append("Time: " + DateUtils.formatDateTime(System.currentTimeMillis()) + "\n");
        // getPackageInfo never returns null, so an unknown package prints null(0) here instead of
        // failing.
        sb.append("Version: " + pi.versionName+"("+pi.versionCode+")" + "\n");
        sb.append("Android: " + Build.VERSION.RELEASE+"("+Build.MODEL+")" + "\n");
        sb.append("Exception: " + ex.getMessage() + "\n");
        // Only the top throwable's own frames are listed; its causes are not included.
        StackTraceElement[] stackTrace = ex.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            sb.append(stackTrace[i].toString() + "\n");
        }
        return sb.toString();
    }

    /**
     * 收集错误信息，并保存
     */
    private boolean handleCrash(Throwable ex) {
        // Returning false here lets uncaughtException pass the throwable to the captured default
        // handler.
        if (ex == null)
            return false;
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity == null)
            return false;
        String report = buildReport(activity, ex);
        Log.e("Exception-------", "崩溃信息: "+report);
        CacheUtils.put(report, ERROR_FILE, -1);

        ActivityManager.getInstance().finishActivity(activity);
        // System.exit does not return, so once a report is written the default handler is never
        // called.
        System.exit(0);
        return true;
    }

    public static NetException ofCode(final int code) {
        return new NetException(TYPE_HTTP_CODE, code, null);
    }

    public static NetException ofRequest(final Exception inner) {
        return new NetException(TYPE_EXCEPTION, 0, inner);
    }

    /**
     * Both connect exceptions are IOExceptions, so they are tested first; for example, a
     * SocketTimeoutException becomes TYPE_IO and a non-IO exception becomes TYPE_GENERIC.
     */
    public static NetException ofNetwork(final Exception inner) {


        if (inner instanceof UnknownHostException ||
                inner instanceof ConnectException) {
                return new NetException(TYPE_CONNECT, 0, inner);
        }
        if (inner instanceof IOException) {
                return new NetException(TYPE_IO, 0, inner);
        }
        return ofGeneric(inner);
    }

    public static NetException ofJson(final JSONException inner) {
        return new NetException(TYPE_JSON, 0, inner);
    }

    /**
     * ConnectException also extends SocketException, so it must be tested first to get
     * TYPE_CONNECT; other socket errors get TYPE_SOCKET and the rest get TYPE_EXCEPTION.
     */
    public static NetException ofConnection(final Exception inner) {
        if (inner instanceof UnknownHostException ||
                inner instanceof ConnectException) {
            return new NetException(TYPE_CONNECT, 0, inner);
        }
        if (inner instanceof SocketException) {
            return ofSocket(inner);
        }
        return ofRequest(inner);
    }

    public static NetException ofGeneric(final Exception inner) {
        return new NetException(TYPE_GENERIC, 0, inner);
    }

    public static NetException ofSocket(final Exception inner) {
        return new NetException(TYPE_SOCKET, 0, inner);
    }

    public static NetException ofParse(final Exception inner) {
        return new NetException(TYPE_PARSE, 0, inner);
    }

    /**
     * Leaves defaultHandler null, so instances from the factories never delegate uncaught
     * exceptions.
     */
    private NetException(final byte type, final int code, final Exception inner) {
        super(inner);
        this.type = type;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * 获取PackageInfo 信息
     */
    public PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // Falls back to an empty PackageInfo so buildReport can read its fields without a null
        // check.
        return pi == null ? new PackageInfo() : pi;
    }

    public int getType() {
        return type;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleCrash(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        }

    }
}
