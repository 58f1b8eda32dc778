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
     * The columns of a channel of a site: data.colomns. A cached copy is handed on first (a caching
     * callback drops a reply equal to its cache).
     */
    public static void getColumns(String website, String channel, StringCallback callback) {
        getColumnsByTag(website, channel, "", callback);
    }

    /**
     * One page of the articles of a column (columnalias) after the cursor lastid: list.
     */
    public static void getCmsList(String areacode, String columnalias, String lastid, String website, String region,
                                  String pageSize, String keyword, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("columnalias", columnalias);
        params.put("lastid", "0".equals(lastid) ? "" : lastid);
        params.put("website", website);
        params.put("region", region);
        params.put("pagesize", pageSize);
        params.put("keyword", keyword);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "cms/list.html", params, callback);
    }

    /**
     * One page of the articles of a column (by its id) after the cursor lastid: list.
     */
    public static void getCmsListByColumn(String areacode, String columnId, String website, String lastid, String pageSize,
                                          StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("columnid", columnId);
        params.put("website", website);
        params.put("lastid", "0".equals(lastid) ? "" : lastid);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "cms/list.html", params, callback);
    }

    /**
     * One page of the entries of a column (code) of an area: list, totalpage.
     */
    public static void getColumnList(String areacode, String columnId, String code, String website, String region,
                                     int page, int pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("columnid", columnId);
        params.put("alias", code);
        params.put("website", website);
        params.put("region", region);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "column/info/list.html", params, callback);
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
    public static void getBanners(String citycode, String website, String alias, String column, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("citycode", citycode);
        params.put("website", website);
        params.put("alias", alias);
        params.put("column", column);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "advert/list.html", params, callback);
    }

    /**
     * The entries of a column (alias) in an area and city: data.list (title, url).
     */
    public static void getColumnList(String areacode, String columnId, String alias, String website, String citycode, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("columnid", columnId);
        params.put("alias", alias);
        params.put("website", website);
        params.put("citycode", citycode);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "column/info/list.html", params, callback);
    }

    private static void get(String path, Map<String, String> params, String tag, StringCallback callback) {
        HttpHelper.getWithParamsTagged(ApiUrls.apiBaseUrl + path + ".html", params, callback, tag);
    }

    private static Map<String, String> page(String areacode, String page, String pagesize) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pagesize);
        return params;
    }

    /**
     * 村务公开 of an area (every column of the channel): data.list, data.totalpage.
     */
    public static void getVillageNews(String areacode, String page, String pagesize, String tag, StringCallback callback) {
        Map<String, String> params = page(areacode, page, pagesize);
        params.put("channelalias", "cunwugk");
        get("cms/list", params, tag, callback);
    }

    /**
     * 党务公开 of an area (type -1: all kinds): data.list, data.totalpage.
     */
    public static void getGovNews(String areacode, String type, String page, String pagesize, String tag, StringCallback callback) {
        Map<String, String> params = page(areacode, page, pagesize);
        params.put("columnalias", "dangwugongkai");
        params.put("type", type);
        get("cms/list", params, tag, callback);
    }

    /**
     * 扶贫公示 of an area: data.list, data.totalpage.
     */
    public static void getPovertyNews(String areacode, String type, String page, String pagesize, String tag, StringCallback callback) {
        Map<String, String> params = page(areacode, page, pagesize);
        params.put("columnalias", "fupingongshi");
        params.put("type", type);
        get("cms/list", params, tag, callback);
    }

    /**
     * 扶贫政策 of an area: data.list, data.totalpage.
     */
    public static void getPolicyNews(String areacode, String type, String page, String pagesize, String tag, StringCallback callback) {
        Map<String, String> params = page(areacode, page, pagesize);
        params.put("columnalias", "fupinzhengce");
        params.put("type", type);
        get("cms/list", params, tag, callback);
    }

    /**
     * The columns of a site's page (channel, e.g. homepage): data.colomns (id, alias, name).
     */
    public static void getColumns(String website, String channel, String tag, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("website", website);
        params.put("channel", channel);
        get("column/list", params, tag, callback);
    }

    public static void getHomeColumns(String website, String alias, StringCallback callback) {
        getColumns(website, alias, "", callback);
    }

    /**
     * One page of a column's articles in an area: data.list, data.totalpage.
     */
    public static void getColumnNews(String areacode, String columnId, String page, String pagesize, String tag, StringCallback callback) {
        Map<String, String> params = page(areacode, page, pagesize);
        params.put("columnid", columnId);
        get("cms/list", params, tag, callback);
    }

    /**
     * One page of a column's news in a city (top 1: the pinned ones): data.list.
     */
    public static void loadNews(String page, String pagesize, String citycode, String columnId, String alias, String website, int top, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("citycode", citycode);
        params.put("columnid", columnId);
        params.put("alias", alias);
        params.put("website", website);
        params.put("top", String.valueOf(top));
        get("cms/news/list", params, "", callback);
    }

    /**
     * The columns of a channel (servicenav...) of a site: colomns; the request is tagged so it can
     * be cancelled. A cached copy is handed on first.
     */
    public static void getColumnsByTag(String website, String channel, String tag, StringCallback callback) {
        java.util.LinkedHashMap<String, String> params = new java.util.LinkedHashMap<>();
        params.put("website", website);
        params.put("channel", channel);
        HttpHelper.postWithCacheTagged(ApiUrls.apiBaseUrl + "column/list.html", params, true, tag, callback);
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

    /**
     * A page of the articles of a city (areacode) with a tag in a channel: list, totalpage.
     */
    public static void getTagInfoList(String areacode, String page, String pageSize, String tag, String channel, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("tag", tag);
        params.put("channel", channel);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "cms/tag/list.html", params, callback);
    }

    /**
     * The first page of a column's articles, the column given by its id and alias.
     */
    public static void getCmsList(String areacode, String columnId, String alias, String website, String region, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("columnid", columnId);
        params.put("columnalias", alias);
        params.put("website", website);
        params.put("region", region);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "cms/list.html", params, callback);
    }

    /**
     * One page of the articles of a column (top first when top): data.list.
     */
    public static void getArticleList(boolean top, String areacode, String columnId, String alias, int page, int pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("columnid", columnId);
        params.put("alias", alias);
        params.put("top", top ? "1" : "0");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "column/info/list.html", params, callback);
    }
}
