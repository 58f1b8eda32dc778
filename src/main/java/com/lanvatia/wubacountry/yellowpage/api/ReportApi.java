package com.lanvatia.wubacountry.yellowpage.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

/**
 * 举报与删除: reports of posts (source 1 board post, 2 yellow-page entry) and removing one's own.
 */
public class ReportApi extends HttpHelper {

    /**
     * Reports a post: the kind (classify), what is wrong and the keys of the pictures.
     */
    public static void report(String classify, String content, String userId, List<String> imageKeys, String source,
                              String infoId, StringCallback callback) {
        JSONObject json = new JSONObject(true);
        json.put("classify", classify);
        json.put("content", content);
        json.put("userid", userId);
        json.put("attachekey", imageKeys);
        json.put("source", source);
        json.put("infoid", infoId);
        postJson(ApiUrls.apiBaseUrl + "report/save.html", signJson(json), callback);
    }

    /**
     * Removes the user's own yellow-page entry.
     */
    public static void deleteInfo(String infoId, String userId, StringCallback callback) {
        JSONObject json = new JSONObject(true);
        json.put("id", infoId);
        json.put("userid", userId);
        postJson(ApiUrls.apiBaseUrl + "life/delete.html", signJson(json), callback);
    }
}
