/*
 * Wraps JPush against the application instance. init turns off debug mode, starts the SDK and logs
 * the registration ID. setAlias binds the session's mobile number as the alias and deleteAlias
 * removes it; both alias calls use sequence number 1.
 */
package com.lanvatia.commlib.footprint;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;

/**
 * 极光推送封装
 */

public class JPushHelper {
    private static final String TAG = "u";

    public static void init() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(BaseApplication.getInstance());
        Log.d(TAG, "registrationID:" + JPushInterface.getRegistrationID(BaseApplication.getInstance()));
    }

    public static void setAlias() {
        // When the mobile number is null or empty, no alias is set and only a log line is written.
        if (TextUtils.isEmpty(UserSession.getMobile())) {
            Log.d(TAG, "用户手机号为空，JPush注册失败");
            return;
        }
        Log.d(TAG, "JPush注册成功");
        JPushInterface.setAlias(BaseApplication.getInstance(), 1, UserSession.getMobile());
    }

    public static void deleteAlias() {
        JPushInterface.deleteAlias(BaseApplication.getInstance(), 1);
    }
}
