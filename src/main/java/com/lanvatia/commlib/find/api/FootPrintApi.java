package com.lanvatia.commlib.find.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.common.model.FootPringModel;
import com.lanvatia.commlib.footprint.TimeFormatter;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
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
     * Stores an ended footprint: data.id is its id on the server.
     */
    public static void saveFootPrint(FootPringModel footPrint, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        params.put("nickname", UserSession.getNickname());
        params.put("headimg", UserSession.getHeadImg());
        params.put("beginAddress", footPrint.getStartAddress());
        params.put("endAddress", footPrint.getEndAddress());
        params.put("distance", footPrint.getTotalDistance());
        params.put("beginTime", footPrint.getBeginTime());
        params.put("endTime", footPrint.getFinishTime());
        params.put("date", TimeFormatter.formatDate(footPrint.getBeginTime()));
        params.put("status", 2);
        params.put("points", JSON.toJSONString(footPrint.getLatLngs()));
        postJson(api("foot/save"), signJson(params), callback);
    }

    /**
     * One page of a user's footprints (keyword: a day, "yyyy-MM-dd"): data.list, data.totalpage.
     */
    public static void getFootPrintList(String userId, int page, String keyword, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", "" + page);
        params.put("pagesize", "20");
        params.put("date", keyword == null ? "" : keyword);
        getWithToken(api("foot/list"), params, callback);
    }

    /**
     * One footprint with its points: data.points.
     */
    public static void getFootPrintDetail(String userId, String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("id", id);
        getWithToken(api("foot/detail"), params, callback);
    }

    public static void deleteFootPrint(String id, String userId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", userId);
        postJson(api("foot/delete"), buildSignedJson(params), callback);
    }

    /**
     * One page of the ranking of footprints: data.list, data.totalpage.
     */
    public static void getFootPrintRanking(int page, StringCallback callback) {
        getFriendFootPrintList(page, 1, "", callback);
    }

    /**
     * One page of the ranking of a day (type 1 everyone, 2 friends): data.list, data.totalpage.
     */
    public static void getFriendFootPrintList(int page, int type, String date, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pagesize", "20");
        params.put("type", "" + type);
        params.put("userid", UserSession.getUserId());
        params.put("date", date == null ? "" : date);
        getWithToken(api("foot/rank/list"), params, callback);
    }

    /**
     * The user's own entry of the ranking of a day.
     */
    public static void getFriendFootPrint(int type, String date, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("userid", UserSession.getUserId());
        params.put("date", date == null ? "" : date);
        getWithToken(api("foot/rank/mine"), params, callback);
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
