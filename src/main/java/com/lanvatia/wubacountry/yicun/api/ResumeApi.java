package com.lanvatia.wubacountry.yicun.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the older screens: collections, user state and columns. Every address is
 * ApiUrls.apiBaseUrl + "module/action.html".
 */
public class ResumeApi extends HttpHelper {

    private static String api(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    /**
     * 栏目：data.colomns
     */
    public static void getColumns(String website, String type, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("website", website);
        params.put("type", type);
        getWithToken(api("column/list"), params, callback);
    }

    /**
     * 栏目下的文章：data.list
     */
    public static void getColumnList(String areaCode, String columnId, String type, String website, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("columnid", columnId);
        params.put("type", type);
        params.put("website", website);
        getWithToken(api("column/article/list"), params, callback);
    }

    /**
     * 用户状态：data.result (state 2 = frozen, and the user's record)
     */
    public static void getUserState(String mobile, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        getWithToken(api("user/state"), params, callback);
    }

    /**
     * 收藏
     */
    public static void addCollection(String type, String userId, String infoId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("userid", userId);
        params.put("infoid", infoId);
        postJson(api("collection/add"), buildSignedJson(params), callback);
    }

    /**
     * 取消收藏
     */
    public static void cancelCollection(String type, String userId, String infoId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("userid", userId);
        params.put("infoid", infoId);
        postJson(api("collection/cancel"), buildSignedJson(params), callback);
    }

    /**
     * 是否已收藏：data.collectionFlag
     */
    public static void checkCollection(String infoId, String userId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("infoid", infoId);
        params.put("userid", userId);
        getWithToken(api("collection/check"), params, callback);
    }
}
