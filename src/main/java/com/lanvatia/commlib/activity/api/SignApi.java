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

    /**
     * The members of an activity who signed in (status "1") or not ("0"): data.list, data.total
     */
    public static void loadSignList(String activityId, String status, String page, String type, String orgType, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "activity/sign/members.html", params("activityid", activityId, "status", status, "page", page, "type", type, "orgtype", orgType), callback);
    }

    /**
     * The sign-in sheet of an activity: data.list (SignRecord), data.total, data.totalpage
     */
    public static void getSignRecords(String activityId, String status, String page, String pageSize, String type, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "activity/sign/list.html", params("activityid", activityId, "status", status, "page", page, "pagesize", pageSize, "type", type), callback);
    }

    /**
     * Marks a sign-in record signed ("1") or not ("0").
     */
    public static void updateSignStatus(String id, String status, StringCallback callback) {
        postJson(ApiUrls.apiBaseUrl + "activity/sign/update.html", buildSignedJson(params("id", id, "status", status)), callback);
    }

    /**
     * 汇报总结 of an activity (id, reportContent, reportAttachid).
     */
    public static void submitSummary(DetailActivities summary, StringCallback callback) {
        postJson(ApiUrls.apiBaseUrl + "activity/summary/save.html", signJson((JSONObject) JSON.toJSON(summary)), callback);
    }

    /**
     * An activity with its summary: data (DetailActivities)
     */
    public static void fetchSummary(String activityId, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "activity/detail.html", params("id", activityId), callback);
    }

    /**
     * 志愿者报名
     */
    public static void signVolunteer(com.lanvatia.wubacountry.partymember.model.PartyVolunteer volunteer, StringCallback callback) {
        postJson(ApiUrls.apiBaseUrl + "volunteer/sign.html", signJson((JSONObject) JSON.toJSON(volunteer)), callback);
    }

    /**
     * Publishes an activity (or saves it again, with its id).
     */
    public static void createActivity(DetailActivities activity, StringCallback callback) {
        publishActivity(activity, callback);
    }

    /**
     * An activity: data (DetailActivities)
     */
    public static void getActivity(String id, StringCallback callback) {
        fetchSummary(id, callback);
    }

    /**
     * The activities of the activity zone of an area (type 1 hot, 0 coming, 2 past; a manager's
     * include those not yet shown): data.list, data.totalpage
     */
    public static void getActivityList(String areaCode, String page, String pageSize, String type, boolean isManager, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "activity/zone/list.html", params("areacode", areaCode, "page", page, "pagesize", pageSize, "state", type, "manager", isManager ? "1" : "0"), callback);
    }

    /**
     * An activity: data (DetailActivities)
     */
    public static void getActivityDetail(String id, StringCallback callback) {
        fetchSummary(id, callback);
    }

    /**
     * An activity with its summary: data (DetailActivities)
     */
    public static void getReportDetail(String activityId, StringCallback callback) {
        fetchSummary(activityId, callback);
    }

    /**
     * 汇报总结 of an activity of the activity zone.
     */
    public static void saveReport(DetailActivities summary, StringCallback callback) {
        submitSummary(summary, callback);
    }

    /**
     * Saves a function room (活动室) record (or, with its id, saves it again): data.id
     */
    public static void saveActivity(DetailActivities activity, StringCallback callback) {
        postJson(ApiUrls.apiBaseUrl + "activity/room/save.html", signJson((JSONObject) JSON.toJSON(activity)), callback);
    }

    /**
     * 报名: the user signs up for an activity.
     */
    public static void signUp(String activityId, StringCallback callback) {
        postJson(ApiUrls.apiBaseUrl + "activity/signup.html", buildSignedJson(params("activityid", activityId, "userid", com.lanvatia.nflib.api2.UserSession.getUserId())), callback);
    }

    /**
     * The members joining an activity (status "0" on duty): data.list, data.totalpage
     */
    public static void getActivityMembers(String activityId, String status, String page, String type, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "activity/member/list.html", params("activityid", activityId, "status", status, "page", page, "type", type), callback);
    }

    private static java.util.Map<String, String> params(String... keyValues) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return params;
    }
}
