package com.lanvatia.nflib.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.HttpHelper;

import java.util.Map;

/**
 * Log in with a WeChat / QQ open id and bind it to a phone.
 */
public class ThirdPartyApi {

    private static String url(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    public static void openIdLogin(String openid, NetCallback callback) {
        JSONObject params = new JSONObject();
        params.put("openid", openid);
        HttpHelper.postJson(url("user/openid/login"), HttpHelper.signJson(params), callback);
    }

    public static void getUserByOpenId(String openid, NetCallback callback) {
        openIdLogin(openid, callback);
    }

    /**
     * Binds the open id (and the name, head image of the third-party account) to the phone.
     */
    public static void thirdPartyLogin(String mobile, Map<String, String> map, NetCallback callback) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("openid", map.get("openid"));
        params.put("name", map.get("name"));
        params.put("headimg", map.get("iconurl"));
        HttpHelper.postJson(url("user/openid/bind"), HttpHelper.signJson(params), callback);
    }
}
