package com.lanvatia.wubacountry.chat.im;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * 登录即时通讯
 */
public class ChatSession {

    public static void login(String account, String userSig, V2TIMCallback callback) {
        V2TIMManager.getInstance().login(account, userSig, callback);
    }
}
