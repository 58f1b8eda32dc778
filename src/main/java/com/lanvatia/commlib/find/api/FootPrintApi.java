package com.lanvatia.commlib.find.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Footprints (足迹) on the server. Every address is ApiUrls.apiBaseUrl + "foot/action.html".
 */
public class FootPrintApi extends HttpHelper {

    private static String api(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    /**
     * How many finds (job, partner, craftsman: themealias) the areas under an area hold, of a kind
     * (looktype): data.list (areacode, areaName, progress, childCountJson), data.parentCountJson.
     */
    public static void getFindStatistic(String areacode, String themeAlias, String lookType, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("themealias", themeAlias);
        params.put("looktype", lookType);
        getWithToken(api("find/statistic"), params, callback);
    }
}
