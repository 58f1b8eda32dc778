package com.lanvatia.nflib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Users the viewer has blocked: their posts are left out of the feeds. The list is kept in the
 * preferences as a JSON object keyed by user id.
 */
public class ValidUtils {
    private static final String BLOCKED_KEY = "blocked_users";

    public static boolean isEmpty(String userId) {
        return TextUtils.isEmpty(userId);
    }

    public static boolean isBlockedUser(String userId) {
        return !TextUtils.isEmpty(userId) && blocked().containsKey(userId);
    }

    public static void saveBlockedUser(String userId, String nick, String headimg) {
        JSONObject users = blocked();
        JSONObject user = new JSONObject();
        user.put("userNick", nick);
        user.put("headimg", headimg);
        users.put(userId, user);
        PreferenceHelper.getInstance().putStringPref(BLOCKED_KEY, users.toJSONString());
    }

    private static JSONObject blocked() {
        String json = PreferenceHelper.getInstance().getStringPref(BLOCKED_KEY, "");
        return TextUtils.isEmpty(json) ? new JSONObject() : JSONObject.parseObject(json);
    }
}
