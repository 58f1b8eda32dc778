package com.lanvatia.poverty.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.poverty.model.PovertyHelpWay;
import com.lanvatia.poverty.model.PovertyOutPlan;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扶贫
 */
public class PovertyApi extends HttpHelper {

    /**
     * 帮扶日志 of an area (type all: every kind): data.list, data.totalpage.
     */
    public static void getHelpLogs(String page, String pagesize, String areacode, String type, String tag, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("areacode", areacode);
        params.put("type", type);
        getWithParamsTagged(ApiUrls.apiBaseUrl + "poverty/helplog/list.html", params, callback, tag);
    }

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

    private static void post(String path, JSONObject params, StringCallback callback) {
        postJson(api(path), signJson(params), callback);
    }

    /**
     * The record lists name their kind, the records hold its code (infotype).
     */
    private static String infoTypeCode(String infoType) {
        switch (StringUtils.isEmpty(infoType) ? "" : infoType.trim()) {
            case "help":
                return "1";
            case "visit":
                return "4";
            case "workRecord":
                return "5";
            case "helpDemand":
                return "6";
            case "all":
                return "";
            default:
                return infoType == null ? "" : infoType.trim();
        }
    }

    /**
     * Names of the record kinds by their code.
     */
    private static String infoTypeName(String code) {
        String[] names = {"", "日常帮扶", "", "资源变卖", "走访记录", "工作日志", "爱心帮扶"};
        int index = code != null && code.matches("[1-6]") ? Integer.parseInt(code) : 0;
        return names[index];
    }

    // ---- poor households: data.poverty ----

    /**
     * One household's archive: data.poverty.
     */
    public static void getPoorInfo(String id, StringCallback callback) {
        getWithToken(api("poverty/info"), params("id", id), callback);
    }

    /**
     * Archive page 1: a new household is added, a known one (with its id) changed.
     */
    public static void savePoorInfo(PoorManInfo info, boolean isPublic, StringCallback callback) {
        JSONObject params = (JSONObject) JSON.toJSON(info);
        params.put("isPublic", isPublic ? "1" : "0");
        post(StringUtils.isEmpty(info.id) ? "poverty/add" : "poverty/update", params, callback);
    }

    /**
     * Archive page 2: family, housing and land.
     */
    public static void saveFamilyInfo(PoorManInfo info, StringCallback callback) {
        post("poverty/family/save", (JSONObject) JSON.toJSON(info), callback);
    }

    /**
     * Archive page 3: the help plan (帮扶计划).
     */
    public static void savePlan(PoorManInfo info, StringCallback callback) {
        post("poverty/plan/save", (JSONObject) JSON.toJSON(info), callback);
    }

    /**
     * Archive page 4: the public notice (公示情况).
     */
    public static void savePoorManInfo(PoorManInfo info, StringCallback callback) {
        post("poverty/public/save", (JSONObject) JSON.toJSON(info), callback);
    }

    /**
     * Pairs the household of this ID number with the signed-in helper.
     */
    public static void pairPoor(String idCard, final StringCallback callback) {
        getWithToken(api("poverty/list"), params("idCard", idCard), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject result, String msg, int id) {
                JSONArray list = result == null ? null : result.getJSONArray("poverty");
                if (code != 0 || list == null || list.isEmpty()) {
                    callback.onResponse("{\"errcode\":1,\"errmsg\":\"没有找到该贫困户\",\"data\":{}}", id);
                    return;
                }
                pairPoverty(list.getJSONObject(0).getString("id"), callback);
            }
        });
    }

    /**
     * Pairs a household (by its id) with the signed-in helper: data.poverty.
     */
    public static void pairPoverty(String povertyId, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("id", povertyId, "helpMoblie", UserSession.getMobile(), "isbind", "1",
                "helpName", PreferenceHelper.getInstance().getStringPref("ganbuname", UserSession.getNickname())));
        post("poverty/pair", params, callback);
    }

    /**
     * Households of an area (town code) found by name: data.poverty, data.totalpage.
     */
    public static void queryPoorList(String areaCode, String keyword, int page, int pageSize, StringCallback callback) {
        getWithToken(api("poverty/list"), params("areacode", areaCode, "name", keyword, "page", "" + page, "pagesize", "" + pageSize), callback);
    }

    /**
     * Households of a village in an exit state (blank: all): data.poverty.
     */
    public static void getVillagePoverty(String villageCode, String outPoverty, StringCallback callback) {
        getWithToken(api("poverty/list"), params("villagecode", villageCode, "outpoverty", outPoverty == null ? "" : outPoverty.trim()), callback);
    }

    /**
     * Households paired with the helper of this mobile: data.poverty.
     */
    public static void getPoorRecomeList(String mobile, StringCallback callback) {
        getWithToken(api("poverty/list"), params("helpMoblie", mobile), callback);
    }

    /**
     * Households of a city for the paired-help list: data.poverty, data.totalpage.
     */
    public static void getPoorRecomeList(String page, String pageSize, String cityCode, StringCallback callback) {
        getWithToken(api("poverty/list"), params("page", page, "pagesize", pageSize, "citycode", cityCode), callback);
    }

    public static void getPairedPoverty(String mobile, StringCallback callback) {
        getPoorRecomeList(mobile, callback);
    }

    public static void getPovertyByMobile(String mobile, StringCallback callback) {
        getPoorRecomeList(mobile, callback);
    }

    /**
     * Households paired with the user of this id: data.poverty.
     */
    public static void getPovertyList(String userId, StringCallback callback) {
        getPoorRecomeList(UserSession.getMobile(), callback);
    }

    /**
     * 帮扶措施 of a household (the help plan the helper gave): data.poverty.
     */
    public static void getPovertyInfo(String mobile, StringCallback callback) {
        getPoorRecomeList(mobile, callback);
    }

    /**
     * A household's exit-poverty plan: data is the plan.
     */
    public static void getPovertyOutPlan(String povertyId, StringCallback callback) {
        getWithToken(api("poverty/outplan/info"), params("povertyid", povertyId), callback);
    }

    public static void savePovertyOutPlan(PovertyOutPlan plan, StringCallback callback) {
        post("poverty/outplan/save", (JSONObject) JSON.toJSON(plan), callback);
    }

    /**
     * 帮扶措施 given to the household of this ID number: data.list.
     */
    public static void getHelpWays(String idCard, StringCallback callback) {
        getWithToken(api("poverty/helpway/list"), params("povertyIdCard", idCard), callback);
    }

    /**
     * 帮扶方式 given to a household.
     */
    public static void saveHelpWay(PovertyHelpWay helpWay, StringCallback callback) {
        post("poverty/helpway/save", (JSONObject) JSON.toJSON(helpWay), callback);
    }

    // ---- help records and work logs: data.record, data.list ----

    /**
     * A help record (帮扶动态, 爱心需求...): a new one is added, a known one changed.
     */
    public static void saveRecord(String id, String content, List<String> attachIds, String idCard, String mobile, String userId,
                                  String address, String infoType, String villageCode, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("id", id, "content", content, "idCard", idCard, "helpmobile", mobile, "userid", userId,
                "address", address, "infotype", infoType, "infotypename", infoTypeName(infoType), "villagecode", villageCode,
                "cadrename", PreferenceHelper.getInstance().getStringPref("ganbuname", UserSession.getNickname()),
                "orgname", PreferenceHelper.getInstance().getStringPref("ganbuorgname", ""), "headimg", UserSession.getHeadImg(),
                "areacode", UserSession.getAreaId()));
        params.put("attachid", attachIds);
        post(StringUtils.isEmpty(id) ? "poverty/record/add" : "poverty/record/update", params, callback);
    }

    /**
     * A work log (工作日志) of the village the helper stays in.
     */
    public static void putRecord(String id, String content, List<String> attachIds, String idCard, String mobile, String userId,
                                 String address, String infoType, String villageCode, StringCallback callback) {
        saveRecord(id, content, attachIds, idCard, mobile, userId, address, infoType, villageCode, callback);
    }

    /**
     * A signed visit or work record with its time and village.
     */
    public static void submitRecord(String infoType, String time, String content, List attachIds, String idCard, String villageCode,
                                    String villageName, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("infotype", infoType, "infotypename", infoTypeName(infoType), "signtime", time, "content", content, "idCard", idCard, "villagecode", villageCode,
                "address", villageName, "helpmobile", UserSession.getMobile(), "userid", UserSession.getUserId(),
                "cadrename", PreferenceHelper.getInstance().getStringPref("ganbuname", UserSession.getNickname()),
                "orgname", PreferenceHelper.getInstance().getStringPref("ganbuorgname", ""), "headimg", UserSession.getHeadImg(),
                "areacode", UserSession.getAreaId()));
        params.put("attachid", attachIds);
        post("poverty/record/add", params, callback);
    }

    /**
     * A record shared to the feed of a village (classifycode bangfurizhi; topicid: the topic it joins).
     */
    public static void publishToCircle(String areaCode, String content, String infoType, List images, String topicId, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("areacode", areaCode, "content", content, "infotype", infoType, "topicid", topicId,
                "classifycode", "bangfurizhi", "userid", UserSession.getUserId(), "usernick", UserSession.getNickname()));
        params.put("attachid", images);
        post("friend/circle/save", params, callback);
    }

    /**
     * 帮扶日志 of the older screens.
     */
    public static void submitHelpLog(String id, String content, List<String> attachIds, String idCard, String userId, String areaCode,
                                     String address, String infoType, StringCallback callback) {
        saveRecord(id, content, attachIds, idCard, UserSession.getMobile(), userId, address, infoType, areaCode, callback);
    }

    /**
     * Records of the helper of this mobile, of one kind: data.list, data.totalpage. The path is given
     * by its segments (e.g. record, list).
     */
    public static void getRecordList(String mobile, String page, String pageSize, String infoType, String[] path, StringCallback callback) {
        getWithToken(buildPath(ApiUrls.apiBaseUrl + "poverty", path), params("helpmobile", mobile, "page", page, "pagesize", pageSize,
                "infotype", infoTypeCode(infoType)), callback);
    }

    /**
     * Records written for the household of this ID number: data.list.
     */
    public static void getPovertyRecords(String idCard, StringCallback callback) {
        getWithToken(api("poverty/record/list"), params("idCard", idCard), callback);
    }

    public static void getRecordDetail(String id, StringCallback callback) {
        getWithToken(api("poverty/record/info"), params("id", id), callback);
    }

    public static void getRecord(String id, StringCallback callback) {
        getRecordDetail(id, callback);
    }

    public static void deleteRecord(String id, StringCallback callback) {
        post("poverty/record/delete", new JSONObject(new HashMap<String, Object>(params("id", id))), callback);
    }

    /**
     * A remark on a record (type 1) or a reply to one (type 2, pid the remark replied to): data.remark.
     */
    public static void addRemark(String content, String type, String recordId, String pid, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("content", content, "type", type, "infoid", recordId, "pid", pid, "userid", UserSession.getUserId(),
                "usernick", UserSession.getNickname(), "useravatar", UserSession.getHeadImg()));
        post("poverty/remark/add", params, callback);
    }

    /**
     * Remarks of a record after the one of lastid: data.list.
     */
    public static void getRemarkList(String recordId, String lastId, StringCallback callback) {
        getWithToken(api("poverty/remark/list"), params("infoid", recordId, "lastid", lastId), callback);
    }

    public static void deleteRemark(String id, StringCallback callback) {
        post("poverty/remark/delete", new JSONObject(new HashMap<String, Object>(params("id", id))), callback);
    }

    /**
     * The likes of a record (of one user, when userid is given): data.list, data.total.
     */
    public static void getPraises(String recordId, String userId, StringCallback callback) {
        getWithToken(api("poverty/praise/list"), params("infoid", recordId, "userid", userId), callback);
    }

    /**
     * The signed-in user likes a record: data.praise.
     */
    public static void addPraise(String recordId, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("infoid", recordId, "userid", UserSession.getUserId(), "userNick", UserSession.getNickname(),
                "userAvatar", UserSession.getHeadImg()));
        post("poverty/praise/add", params, callback);
    }

    public static void deletePraise(String praiseId, StringCallback callback) {
        post("poverty/praise/delete", new JSONObject(new HashMap<String, Object>(params("id", praiseId))), callback);
    }

    // ---- helpers, units and statistics ----

    /**
     * The helper's counts: recordCount, demandCount, helploggerCount.
     */
    public static void getHelpCount(String mobile, StringCallback callback) {
        getWithToken(api("poverty/helpcount"), params("mobile", mobile), callback);
    }

    public static void getHelpCounts(String userId, StringCallback callback) {
        getHelpCount(UserSession.getMobile(), callback);
    }

    /**
     * A user of a role (扶贫干部) by account: data.user.
     */
    public static void getRoleUser(String roleCode, String account, StringCallback callback) {
        getWithToken(api("poverty/helper/info"), params("rolecode", roleCode, "mobile", account), callback);
    }

    /**
     * The helper's registration (帮扶干部登记).
     */
    public static void updateHelperInfo(String mobile, String account, String name, String orgName, String memo, String orgId,
                                        Integer isLeader, String villageCode, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("id", mobile, "mobile", account, "name", name, "orgname", orgName, "memo", memo, "orgid", orgId,
                "isleader", "" + isLeader, "villagecode", villageCode));
        post("poverty/helper/save", params, callback);
    }

    /**
     * Help units of a city: data.list, data.totalpage.
     */
    public static void getOrgList(String cityCode, String type, String page, String pageSize, String keyword, StringCallback callback) {
        getWithToken(api("poverty/org/list"), params("citycode", cityCode, "type", type, "page", page, "pagesize", pageSize, "name", keyword), callback);
    }

    public static void searchOrgs(String keyword, int page, int pageSize, StringCallback callback) {
        getWithToken(api("poverty/org/list"), params("name", keyword, "page", "" + page, "pagesize", "" + pageSize), callback);
    }

    /**
     * A help unit with its counts: data.org.
     */
    public static void getOrgInfo(String orgId, StringCallback callback) {
        getWithToken(api("poverty/org/info"), params("id", orgId), callback);
    }

    /**
     * The poor villages a unit helps: data.list.
     */
    public static void getOrgVillages(String orgId, StringCallback callback) {
        getWithToken(api("poverty/village/list"), params("orgid", orgId), callback);
    }

    /**
     * The helpers of a unit: data.list, data.totalpage.
     */
    public static void getOrgHelpers(String orgId, int page, int pageSize, StringCallback callback) {
        getWithToken(api("poverty/helper/list"), params("orgid", orgId, "page", "" + page, "pagesize", "" + pageSize), callback);
    }

    /**
     * Help units of a poor village: data.list.
     */
    public static void getOrgByVillage(String areaCode, String villageId, int page, int pageSize, StringCallback callback) {
        getWithToken(api("poverty/org/list"), params("villageid", villageId, "page", "" + page, "pagesize", "" + pageSize), callback);
    }

    /**
     * Poor villages by planned exit year and name: data.list, data.totalpage.
     */
    public static void getVillageList(String year, String keyword, String page, String pageSize, StringCallback callback) {
        getWithToken(api("poverty/village/list"), params("prepovertyyear", year, "name", keyword, "page", page, "pagesize", pageSize), callback);
    }

    /**
     * A poor village: data.village.
     */
    public static void getVillageInfo(String areaCode, String villageId, StringCallback callback) {
        getWithToken(api("poverty/village/info"), params("areacode", areaCode, "villageid", villageId), callback);
    }

    /**
     * Sign records of the helper in a year: data.partneredlist.
     */
    public static void loadSignRecords(String mobile, String type, String year, String page, StringCallback callback) {
        getWithToken(api("poverty/sign/list"), params("mobile", mobile, "type", type, "year", year, "page", page), callback);
    }

    /**
     * Summary counts of an area, or of a unit (orgid) in it (帮扶统计).
     */
    public static void getStatistic(String areaCode, String year, String type, String orgId, StringCallback callback) {
        getWithToken(api("poverty/statistic/info"), params("areacode", areaCode, "year", year, "type", type, "orgid", orgId), callback);
    }

    /**
     * Statistics rows of a kind (area: the areas under one, org: the units of an area, helper: the
     * helpers of a unit): data.list, data.totalpage.
     */
    public static void getStatisticList(String kind, String areaCode, String orgId, String year, int page, int pageSize, StringCallback callback) {
        getWithToken(api("poverty/statistic/" + kind + "/list"), params("areacode", areaCode, "orgid", orgId, "year", year,
                "page", "" + page, "pagesize", "" + pageSize), callback);
    }

    /**
     * The features a household's policies are matched by, in groups: data.dicList.
     */
    public static void getPolicyFeatures(StringCallback callback) {
        getWithToken(api("poverty/policy/features"), params(), callback);
    }

    /**
     * Love-station posts of a kind (aixinjuanzhen: donations, shehuiqiuzhu: help requests) in an
     * area: data.list, data.totalpage.
     */
    public static void getLovePosts(String kind, String areaCode, String page, String pageSize, StringCallback callback) {
        boolean donation = "aixinjuanzhen".equals(kind);
        getWithToken(api("poverty/love/list"), params("classifycode", donation ? "aixinjuanzeng" : "", "themealias", donation ? "" : kind,
                "areacode", areaCode, "page", page, "pagesize", pageSize), callback);
    }

    /**
     * Counts of the help records by kind in a year and area (统计分析).
     */
    public static void getPieStatistics(String type, String year, String areaId, StringCallback callback) throws ApiException {
        getWithToken(api("poverty/statistic/pie"), params("type", type, "year", year, "areaid", areaId), callback);
    }
}
