package com.lanvatia.nflib.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishing to the village and reading what was published there. Every address is
 * ApiUrls.apiBaseUrl + "module/action.html"; writes post a signed JSON body.
 */
public class MenuApi extends HttpHelper {

    private static String api(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    private static void post(String path, JSONObject params, StringCallback callback) {
        postJson(api(path), signJson(params), callback);
    }

    /**
     * 百事通: a post under a category label, with images, place and contact; data.content is the post.
     */
    public static void putKnowAll(String classify, String areacode, String text, String userid, List<String> images,
                                  String themealias, double y, double x, String address, String model, String contact,
                                  String tel, String classifycode, StringCallback callback) {
        JSONObject imgs = new JSONObject();
        imgs.put("imgs", images);
        JSONObject params = new JSONObject();
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("areacode", areacode);
        params.put("textField", text);
        params.put("userid", userid);
        params.put("content", imgs);
        params.put("themealias", themealias);
        params.put("y", y);
        params.put("x", x);
        params.put("address", address);
        params.put("model", model);
        params.put("contact", contact);
        params.put("tel", tel);
        post("knowall/save", params, callback);
    }

    /**
     * A find post (找工作, 招工, 找工匠...: themealias): title, text, images, the labels picked and
     * the contact; data.content is the post.
     */
    public static void putInfo(String themealias, String classify, String classifycode, String id, String areacode,
                               String title, String text, String userid, List images, List videos, String jobtypeid,
                               String salaryid, List welfareids, List introduceids, String contact, String tel,
                               StringCallback callback) {
        JSONObject imgs = new JSONObject();
        imgs.put("imgs", images);
        imgs.put("videos", videos);
        JSONObject params = new JSONObject();
        params.put("themealias", themealias);
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("id", id);
        params.put("areacode", areacode);
        params.put("title", title);
        params.put("textField", text);
        params.put("userid", userid);
        params.put("content", imgs);
        params.put("jobtypeid", jobtypeid);
        params.put("salaryid", salaryid);
        params.put("welfareids", welfareids);
        params.put("introduceids", introduceids);
        params.put("contact", contact);
        params.put("tel", tel);
        post("knowall/info/save", params, callback);
    }

    public static void publishFindJob(String themealias, String classify, String classifycode, String id, String areacode,
                                      String title, String text, String userid, List images, List videos, String jobtypeid,
                                      String salaryid, List welfareids, List introduceids, String contact, String tel,
                                      StringCallback callback) {
        putInfo(themealias, classify, classifycode, id, areacode, title, text, userid, images, videos, jobtypeid, salaryid,
                welfareids, introduceids, contact, tel, callback);
    }

    public static void publishJob(String themealias, String classify, String classifycode, String id, String areacode,
                                  String title, String text, String userid, List images, List videos, String jobtypeid,
                                  String salaryid, List welfareids, List introduceids, String contact, String tel,
                                  StringCallback callback) {
        putInfo(themealias, classify, classifycode, id, areacode, title, text, userid, images, videos, jobtypeid, salaryid,
                welfareids, introduceids, contact, tel, callback);
    }

    /**
     * A find post with the labels picked (找对象).
     */
    public static void releaseInfo(String themealias, String classify, String classifycode, String id, String areacode,
                                   String title, String text, String userid, List images, List videos, List lableids,
                                   StringCallback callback) {
        putInfo(themealias, classify, classifycode, id, areacode, title, text, userid, images, videos, "", "", null,
                lableids, "", "", callback);
    }

    /**
     * One 百事通 post with its comments and likes: data.friend.
     */
    public static void getBstDetail(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithToken(api("knowall/detail"), params, callback);
    }

    public static void deleteBst(String id, String userid, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", userid);
        post("knowall/delete", params, callback);
    }

    /**
     * Takes back a like (its id).
     */
    public static void cancelPraise(String userid, String praiseId, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("id", praiseId);
        post("friend/praise/cancel", params, callback);
    }

    public static void deletePraise(String userid, String praiseId, StringCallback callback) {
        cancelPraise(userid, praiseId, callback);
    }
}
