package com.lanvatia.wubacountry.yicun.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user in to the Youzan shop: the server hands out the shop's token for the user.
 */
public class YouzanAuthApi {

    /**
     * data: access_token, cookie_key, cookie_value.
     */
    public static void getYouzanToken(StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "youzan/token.html", params, callback);
    }
}
