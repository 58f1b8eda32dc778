package com.lanvatia.commlib.network.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 百事通 posts of one user.
 */
public class BSTNetApi extends HttpHelper {

    /**
     * The posts of a theme (cunli) the user published, by page: data.list, data.totalpage.
     */
    public static void getReleaseList(String themealias, String userid, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("themealias", themealias);
        params.put("userid", userid);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(ApiUrls.apiBaseUrl + "knowall/user/list.html", params, callback);
    }
}
