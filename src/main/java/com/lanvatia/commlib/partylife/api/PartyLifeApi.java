package com.lanvatia.commlib.partylife.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.DetailActivities;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织生活: the party-day activities of a branch.
 */
public class PartyLifeApi extends HttpHelper {

    /**
     * An activity: data (DetailActivities)
     */
    public static void getActivityDetail(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithToken(ApiUrls.apiBaseUrl + "activity/detail.html", params, callback);
    }

    /**
     * Publishes (or, with an id, saves) an activity.
     */
    public static void submitActivity(DetailActivities activity, StringCallback callback) {
        postJson(ApiUrls.apiBaseUrl + "activity/save.html", signJson((JSONObject) JSON.toJSON(activity)), callback);
    }
}
