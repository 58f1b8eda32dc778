package com.lanvatia.nflib.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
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
     * A comment on an article of the site (or a reply to one of its comments, replyId).
     */
    public static void addComment(String content, String type, String infoId, String website, String columnId, String replyId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("type", type);
        params.put("infoid", infoId);
        params.put("website", website);
        params.put("columnid", columnId);
        params.put("replyid", replyId);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "cms/comment/add.html", HttpHelper.buildSignedJson(params), callback);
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

    /**
     * The columns of a channel (servicenav...) of a site: colomns; the request is tagged so it can
     * be cancelled.
     */
    public static void getColumnsByTag(String website, String channel, String tag, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("website", website);
        params.put("channel", channel);
        HttpHelper.getWithParamsTagged(ApiUrls.apiBaseUrl + "column/list.html", params, callback, tag);
    }

    /**
     * One page of the entries of a column for an area: list (title, url, coverimg, alias).
     */
    public static void getColumnInfoList(String page, String pageSize, String areacode, String columnId, String channel, String website, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("areacode", areacode);
        params.put("columnid", columnId);
        params.put("channel", channel);
        params.put("website", website);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "column/info/list.html", params, callback);
    }
}
