package com.lanvatia.wubacountry.yicun.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.HttpHelper;

/**
 * Account and user-centre calls of the older screens; addresses are ApiUrls.apiBaseUrl + "module/action.html".
 */
public class ResumeApi {

    private static String url(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    /**
     * 登录: type "1" logs in with the password, "2" with the sms code.
     */
    public static void login(String mobile, String pwd, String type, NetCallback callback) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("2".equals(type) ? "code" : "password", pwd);
        params.put("type", type);
        HttpHelper.postJson(url("user/login"), HttpHelper.signJson(params), callback);
    }

    /**
     * 验证码注册
     */
    public static void registerWithCode(String mobile, String code, String password, String realname, String uid, NetCallback callback) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("realname", realname);
        params.put("uid", uid);
        HttpHelper.postJson(url("user/register"), HttpHelper.signJson(params), callback);
    }
}
