package com.lanvatia.wubacountry.yicun.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

/**
 * The user's account and records on the server.
 */
public class ResumeApi {

    /**
     * Changes the fields given in params (id: the user) of the user; answers user: the user.
     */
    public static void updateUserInfo(Map<String, String> params, StringCallback callback) {
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "user/update.html", HttpHelper.buildSignedJson(params), callback);
    }
}
