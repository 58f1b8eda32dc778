package com.lanvatia.commlib.headline.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条号
 */
public class NewsApi extends HttpHelper {

    /**
     * The user's headline account: data.info (status 1 = approved, name, region, channelList).
     */
    public static void getTopNews(String userId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        getWithToken(ApiUrls.apiBaseUrl + "topnews/info.html", params, callback);
    }
}
