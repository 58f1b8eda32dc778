package com.lanvatia.wubacountry.common.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The home page's banners of an area.
 */
public class BannerApi {

    /**
     * The banners of an area (or city) code: data.list (id, columnid, infotype, url, coverimg).
     */
    public static void getBanners(String areacode, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "banner/list.html", params, callback);
    }
}
