package com.lanvatia.commlib.clock.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.signclock.model.ApplyBean;
import com.lanvatia.commlib.signclock.model.ClockRecord;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Attendance (考勤) on the server: groups, clock-ins, requests and their approval, statistics.
 * Every address is ApiUrls.apiBaseUrl + "clock/action.html".
 */
public class ClockApi extends HttpHelper {

    private static String api(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return params;
    }

    /**
     * The groups the user clocks in to, with the server time: data.list, data.systime.
     */
    public static void getClockGroups(String userId, StringCallback callback) {
        getJoinedGroups(userId, callback);
    }

    public static void getJoinedGroups(String userId, StringCallback callback) {
        getWithToken(api("clock/group/joined"), params("userid", userId), callback);
    }

    public static void getManagedGroups(String userId, StringCallback callback) {
        getWithToken(api("clock/group/managed"), params("userid", userId), callback);
    }

    /**
     * Clocks in, or (supply) asks to make up a missed clock-in; the record goes with its day, month
     * and year (from its time) and the user.
     */
    public static void submitClockRecord(ClockRecord record, boolean supply, StringCallback callback) {
        JSONObject params = (JSONObject) JSON.toJSON(record);
        String time = record.clockSignTime == null ? "" : record.clockSignTime;
        params.put("userid", UserSession.getUserId());
        params.put("nickname", UserSession.getNickname());
        params.put("clockdate", time.length() >= 10 ? time.substring(0, 10) : time);
        params.put("year", time.length() >= 4 ? "" + Integer.parseInt(time.substring(0, 4)) : "");
        params.put("month", time.length() >= 7 ? "" + Integer.parseInt(time.substring(5, 7)) : "");
        if (supply) {
            params.put("applytype", "3");
            params.put("verifyStatus", "0");
            params.put("reason", record.verifyReason);
        }
        postJson(api(supply ? "clock/supply/save" : "clock/record/save"), signJson(params), callback);
    }

    /**
     * The user's clock-ins of a day ("yyyy-MM-dd"): data.list.
     */
    public static void getClockRecords(String userId, String groupId, String date, StringCallback callback) {
        getWithToken(api("clock/record/user/list"), params("userid", userId, "groupId", groupId, "clockdate", date), callback);
    }

    /**
     * The clock-ins of a group on a day: data.list, data.totalpage.
     */
    public static void getDayRecords(String groupId, String date, int clockState, int absenceFlag, int page, StringCallback callback) {
        getWithToken(api("clock/record/day/list"), params("groupId", groupId, "clockdate", date, "clockState", clockState < 0 ? "" : "" + clockState,
                "absenceFlag", "" + absenceFlag, "page", "" + page, "pagesize", "20"), callback);
    }

    /**
     * The counts of a group's day: data.statistic (clockCount, shouldCount, dontClockCount,
     * dealCount), data.topics.
     */
    public static void getDayStatistics(String groupId, String date, StringCallback callback) {
        getWithToken(api("clock/day/statistics"), params("groupId", groupId, "clockdate", date), callback);
    }

    /**
     * Sends a leave or field-work request.
     */
    public static void putApply(ApplyBean apply, StringCallback callback) {
        JSONObject params = (JSONObject) JSON.toJSON(apply);
        params.put("applytype", "" + apply.type);
        params.put("nickname", UserSession.getNickname());
        params.put("verifyStatus", "0");
        postJson(api("clock/apply/save"), signJson(params), callback);
    }

    /**
     * The user's requests of a type in a month: data.list, data.total.
     */
    public static void getMonthApplyList(String userId, String groupId, String type, int page, int pageSize, int year, int month, StringCallback callback) {
        getWithToken(api("clock/apply/list"), params("userid", userId, "groupId", groupId, "applytype", type, "page", "" + page,
                "pagesize", "" + pageSize, "year", "" + year, "month", "" + month), callback);
    }

    /**
     * The requests of a type (1 leave, 2 field work, 3 make-up) waiting or decided (status -1 all)
     * for the approver: data.list, data.total.
     */
    public static void getVerifyList(String groupId, String type, String status, String time, int page, StringCallback callback) {
        getWithToken(api("clock/verify/list"), params("groupId", groupId, "applytype", type, "verifyStatus", "-1".equals(status) ? "" : status,
                "day", "-1".equals(time) ? "" : time, "page", "" + page, "pagesize", "20"), callback);
    }

    /**
     * Approves (1) or refuses (2) a request.
     */
    public static void verifyApply(String id, String status, StringCallback callback) {
        postJson(api("clock/apply/verify"), buildSignedJson(params("id", id, "verifyStatus", status)), callback);
    }

    /**
     * The user's clock-ins of a month in the states given: data.list, data.totalpage.
     */
    public static void getStatisticMonthList(String userId, String groupId, String year, String month, String clockState, int page, int pageSize, StringCallback callback) {
        getWithToken(api("clock/record/month/list"), params("userid", userId, "groupId", groupId, "year", year, "month", month,
                "clockState", clockState, "page", "" + page, "pagesize", "" + pageSize), callback);
    }

    /**
     * The members' attendance of a month (or of the year when month is empty): data.list,
     * data.totalpage.
     */
    public static void getGroupStatistics(String groupId, String year, String month, int page, int pageSize, int result, StringCallback callback) {
        getWithToken(api("clock/group/statistics"), params("groupId", groupId, "year", year, "month", month, "page", "" + page,
                "pagesize", "" + pageSize, "result", result == 0 ? "" : "" + result), callback);
    }
}
