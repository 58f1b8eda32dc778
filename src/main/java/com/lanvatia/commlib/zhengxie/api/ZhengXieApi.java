package com.lanvatia.commlib.zhengxie.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 政协云: the duties (activities of type "zhengxieyun") of the CPPCC members on duty.
 */
public class ZhengXieApi extends HttpHelper {

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return params;
    }

    /**
     * The duties the user is on: data (empty when none)
     */
    public static void getMyDuty(String userId, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "zhengxie/duty/my.html", params("userid", userId), callback);
    }

    /**
     * 了解政协: data.info.content is the address of the introduction page
     */
    public static void getIntroduction(StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "zhengxie/intro.html", params(), callback);
    }

    /**
     * The duties of an area (status "0" coming, "1" on duty, "2" past, "" all): data.list, data.totalpage
     */
    public static void getDutyList(String areaCode, String page, String pageSize, String status, boolean isManager, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "zhengxie/duty/list.html", params("areacode", areaCode, "page", page, "pagesize", pageSize, "status", status, "manager", isManager ? "1" : "0", "type", "zhengxieyun"), callback);
    }

    /**
     * The duties of an area as activities, by status as getDutyList: data.list, data.totalpage
     */
    public static void getActivityList(String areaCode, String page, String pageSize, String status, boolean isManager, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "zhengxie/activity/list.html", params("areacode", areaCode, "page", page, "pagesize", pageSize, "status", status, "manager", isManager ? "1" : "0", "type", "zhengxieyun"), callback);
    }

    /**
     * The CPPCC members of an area who can be on duty, by name when one is given: data.list, data.totalpage
     */
    public static void getMemberList(String areaCode, String name, String page, String pageSize, StringCallback callback) {
        getWithToken(ApiUrls.apiBaseUrl + "zhengxie/member/list.html", params("areacode", areaCode, "name", name, "page", page, "pagesize", pageSize), callback);
    }
}
