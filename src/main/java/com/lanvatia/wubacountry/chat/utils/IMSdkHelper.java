package com.lanvatia.wubacountry.chat.utils;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 即时通讯SDK的初始化和退出
 */
public class IMSdkHelper {

    public static void init(Context context, int sdkAppId, Object config, Object listener) {
        V2TIMManager.getInstance().initSDK(context, sdkAppId, null);
    }

    public static void logout(V2TIMCallback callback) {
        V2TIMManager.getInstance().logout(callback);
    }
}
