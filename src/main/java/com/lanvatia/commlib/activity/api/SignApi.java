package com.lanvatia.commlib.activity.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.DetailActivities;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Activities: publishing one. Every address is ApiUrls.apiBaseUrl + "module/action.html".
 */
public class SignApi extends HttpHelper {

    /**
     * Publishes the activity as filled in (subject, start, template, address, content, images...).
     */
    public static void publishActivity(DetailActivities activity, StringCallback callback) {
        postJson(ApiUrls.apiBaseUrl + "activity/save.html", signJson((JSONObject) JSON.toJSON(activity)), callback);
    }
}
