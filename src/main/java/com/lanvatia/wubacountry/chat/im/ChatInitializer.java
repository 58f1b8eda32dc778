package com.lanvatia.wubacountry.chat.im;

import android.content.Context;

import com.lanvatia.wubacountry.messaging.IMManager;

/**
 * 初始化即时通讯：上报设备信息并初始化SDK
 */
public class ChatInitializer {

    public static void init(Context context) {
        IMManager.getInstance().reportBuildInfo();
    }
}
