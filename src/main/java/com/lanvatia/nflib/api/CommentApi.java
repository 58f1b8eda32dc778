package com.lanvatia.nflib.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The site's articles (cms): lists by column, area and site.
 */
public class CommentApi {

    /**
     * One page of the articles of a column (list, totalpage).
     */
    public static void getCmsList(String areacode, String type, String website, String region, String pageNo, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("columnalias", type);
        params.put("website", website);
        params.put("region", region);
        params.put("page", pageNo);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "cms/list.html", params, callback);
    }

    /**
     * The columns of a channel (type) of a site: data.colomns.
     */
    public static void getColumns(String website, String type, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("website", website);
        params.put("type", type);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "column/list.html", params, callback);
    }

    /**
     * The adverts of a page position (alias, e.g. slider on homepage) in a city: data.adverts.
     */
    public static void getBanners(String citycode, String website, String alias, String page, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("citycode", citycode);
        params.put("website", website);
        params.put("alias", alias);
        params.put("page", page);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "advert/list.html", params, callback);
    }
}
