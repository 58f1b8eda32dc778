package com.lanvatia.wubacountry.chat.utils;

/**
 * 即时通讯工具
 */
public class ChatUtils {

    /**
     * The IM service signs a user's login with the app's secret key, which the app does not
     * hold; the user is sent unsigned (an empty sig), which the service refuses.
     */
    public static String genUserSig(String account) {
        return "";
    }
}
