package com.lanvatia.nflib.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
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
     * The menu of the given type (14 services, 8 manager home...) configured for an area: list of
     * items, level 1 the sections; the request is tagged so it can be cancelled.
     */
    public static void getConfigMenuByTag(String areacode, String type, String tag, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("type", type);
        getWithParamsTagged(api("menu/config"), params, callback, tag);
    }

    /**
     * A comment on a village matter (issue, meeting...) of the given business type.
     */
    public static void addComment(String content, String infoId, String buType, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("infoid", infoId);
        params.put("butype", buType);
        params.put("userid", UserSession.getUserId());
        post("business/comment/add", params, callback);
    }

    /**
     * A reply on a village meeting matter ("xchy"): to the item id of type ccType, under the comment
     * ccParentId.
     */
    public static void addReply(String content, String id, String ccType, String ccParentId, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("infoid", id);
        params.put("cc_type", ccType);
        params.put("cc_parent_id", ccParentId);
        params.put("userid", UserSession.getUserId());
        post("business/reply/add", params, callback);
    }
}
