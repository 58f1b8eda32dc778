package com.lanvatia.commlib.net.api;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 党建
 */
public class PartyApi extends HttpHelper {

    /**
     * The user's party membership: data.partyMember, data.parentPartyMember.
     */
    public static void getPartyMember(String userId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        getWithToken(ApiUrls.apiBaseUrl + "party/member/info.html", params, callback);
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

    /**
     * 党组织的干部：data.result（空数组表示没有）
     */
    public static void checkCadre(String cityCode, String orgId, StringCallback callback) {
        getWithToken(api("party/cadre/list"), params("citycode", cityCode, "orgid", orgId), callback);
    }

    /**
     * 积分事项：data.list, data.totalpage
     */
    public static void getIntegralSourceList(String type, String categoryId, int pageIndex, int pageSize, StringCallback callback) {
        getWithToken(api("party/integral/source/list"), params("type", type, "parentid", categoryId, "page", "" + pageIndex, "pagesize", "" + pageSize), callback);
    }

    /**
     * 积分申请：待审核（status 0）
     */
    public static void applyIntegral(String time, String address, String ruleId, String ruleName, String score, String memo, List<String> images, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("time", time, "address", address, "ruleid", ruleId, "ruleName", ruleName, "doublescore", score, "dscription", memo, "status", "0", "username", UserSession.getNickname()));
        params.put("attacheid", images);
        postJson(api("party/integral/apply"), signJson(params), callback);
    }

    /**
     * 积分录入：给选中的党员记分
     */
    public static void submitIntegral(String time, List<String> memberIds, List<String> userIds, String ruleId, String score, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("time", time, "ruleid", ruleId, "doublescore", score, "status", "1"));
        params.put("memberids", memberIds);
        params.put("userids", userIds);
        postJson(api("party/integral/input"), signJson(params), callback);
    }

    /**
     * 党组织的党员类型：data.list
     */
    public static void getPartyTypes(String orgCode, StringCallback callback) {
        getWithToken(api("party/type/list"), params("orgcode", orgCode), callback);
    }

    /**
     * 待审核的积分：data.list
     */
    public static void getIntegrals(String page, String pageSize, String status, StringCallback callback) {
        getIntegralList(page, pageSize, status, callback);
    }

    /**
     * 某状态（0 待审核、1 通过、2 不通过）的积分：data.list
     */
    public static void getIntegralList(String page, String pageSize, String status, StringCallback callback) {
        getWithToken(api("party/integral/list"), params("page", page, "pagesize", pageSize, "status", status), callback);
    }

    /**
     * 积分详情：data
     */
    public static void getIntegralDetail(String id, StringCallback callback) {
        getWithToken(api("party/integral/detail"), params("id", id), callback);
    }

    /**
     * 审核积分：status 1 通过、2 不通过
     */
    public static void auditIntegral(String id, String score, String ruleId, String reason, String status, StringCallback callback) {
        postJson(api("party/integral/audit"), buildSignedJson(params("id", id, "doublescore", score, "ruleid", ruleId, "reason", reason, "status", status)), callback);
    }

    /**
     * 党组织的认证党员数：data
     */
    public static void getRegisterStatistics(String orgCode, StringCallback callback) {
        getWithToken(api("party/org/register/statistics"), params("orgcode", orgCode), callback);
    }

    /**
     * 党组织活跃指数排行：data.list, data.totalpage
     */
    public static void getActiveList(String orgCode, String page, String pageSize, StringCallback callback) {
        getWithToken(api("party/org/active/list"), params("orgcode", orgCode, "page", page, "pagesize", pageSize), callback);
    }

    /**
     * 党组织认证比例排行：data.list, data.totalpage
     */
    public static void getOrgStatList(String orgCode, String page, String pageSize, StringCallback callback) {
        getWithToken(api("party/org/statistics/list"), params("orgcode", orgCode, "page", page, "pagesize", pageSize), callback);
    }

    /**
     * 管理后台的快捷操作栏目：data.list
     */
    public static void getOperationColumns(String orgCode, StringCallback callback) {
        getWithToken(api("party/column/list"), params("orgcode", orgCode), callback);
    }

    /**
     * 党组织的党员（状态 1,3 等；name 为空时不按姓名查）：data.list, data.total, data.totalpage
     */
    public static void getPartyMembers(String status, String orgCode, String page, String pageSize, String name, StringCallback callback) {
        getWithToken(api("party/member/list"), params("status", status, "orgcode", orgCode, "page", page, "pagesize", pageSize, "name", name), callback);
    }

    /**
     * 党组织某类党员（partyType 为空时全部）：data.list, data.totalpage
     */
    public static void getTypeMembers(String orgCode, String partyType, int page, int pageSize, StringCallback callback) {
        getWithToken(api("party/member/list"), params("orgcode", orgCode, "partyType", partyType, "page", "" + page, "pagesize", "" + pageSize), callback);
    }

    /**
     * 站长: the station's data (balance = 站点估值): data
     */
    public static void getMasterInfo(String userId, StringCallback callback) {
        getWithToken(api("master/info"), params("userid", userId), callback);
    }

    /**
     * Visits of an area between two days (type 1 = by day): data.uv
     */
    public static void getVisitStatistics(String areaCode, String start, String end, String type, StringCallback callback) {
        getWithToken(api("master/statistics"), params("areacode", areaCode, "starttime", start, "endtime", end, "type", type), callback);
    }

    /**
     * 站长 rankings of an area (type 1 访客, 2 注册, 3 发布): data.list
     */
    public static void getMasterRank(String areaCode, String type, StringCallback callback) {
        getWithToken(api("master/rank/list"), params("areacode", areaCode, "type", type), callback);
    }

    /**
     * The tasks of an area in a month: data.total, data.unFinishList (name, description)
     */
    public static void getMonthTasks(String areaCode, String year, String month, StringCallback callback) {
        getWithToken(api("task/month"), params("areacode", areaCode, "year", year, "month", month), callback);
    }

    /**
     * A module's statistics at a path (e.g. topnews/statistics): data.publishlist, commentlist, praiselist
     */
    public static void getModuleStatistics(String path, String areaCode, String module, StringCallback callback) {
        getWithToken(api(path), params("areacode", areaCode, "type", module), callback);
    }

    /**
     * 党员信息 of a member: data.baseinfo
     */
    public static void getPartyMemberInfo(String memberId, StringCallback callback) {
        getWithToken(api("party/member/detail"), params("id", memberId), callback);
    }

    /**
     * 修改党员信息 (the member named by partyMemberId)
     */
    public static void modifyPartyMemberInfo(com.lanvatia.commlib.party.model.PartyDetailInfo info, StringCallback callback) {
        postJson(api("party/member/modify"), signJson((JSONObject) JSONObject.toJSON(info)), callback);
    }

    /**
     * A party branch: data (name, partyPrincipal, partyPrincipalMobile)
     */
    public static void getPartyInfo(String branchId, StringCallback callback) {
        getWithToken(api("party/branch/detail"), params("id", branchId), callback);
    }

    /**
     * The party organisations under parentid in a city: data.result (id, areaid, name, parentid, leaf)
     */
    public static void getAddressList(String cityCode, String parentId, StringCallback callback) {
        getWithToken(api("party/org/children"), params("citycode", cityCode, "parentid", parentId), callback);
    }

    /**
     * The party branches (orgType) of an area: data.list, data.totalpage
     */
    public static void listPartyBranches(String areaCode, String orgType, String page, String pageSize, StringCallback callback) {
        getWithToken(api("party/branch/list"), params("areacode", areaCode, "type", orgType, "page", page, "pagesize", pageSize), callback);
    }

    /**
     * 申请: text and images on a task (topic)
     */
    public static void putApply(String userId, String topicId, String content, String topicName, List<String> images, StringCallback callback) {
        JSONObject params = new JSONObject(true);
        params.putAll(params("userid", userId, "topicid", topicId, "content", content, "topicname", topicName));
        params.put("images", images);
        postJson(api("party/apply"), signJson(params), callback);
    }

    /**
     * 党群管理: the members of an organisation in one state (0 待审核, 1 已认证, 3 未激活): data.list, data.total
     */
    public static void getPartyManageList(String orgCode, String status, String page, String pageSize, StringCallback callback) {
        getWithToken(api("party/manage/list"), params("orgcode", orgCode, "status", status, "page", page, "pagesize", pageSize), callback);
    }

    /**
     * The user's branch tasks by state: data.status_wait, status_refuse, status_begin, status_finish,
     * status_end and their *_total
     */
    public static void getTaskList(String userId, StringCallback callback) {
        getWithToken(api("party/task/summary"), params("userid", userId), callback);
    }

    /**
     * The user's branch tasks in one state (1 未完成, 0 已完成): data.list, data.totalpage
     */
    public static void getTaskList(String userId, String status, Integer page, Integer pageSize, StringCallback callback) {
        getWithToken(api("party/task/list"), params("userid", userId, "status", status, "page", "" + page, "pagesize", "" + pageSize), callback);
    }

    /**
     * The organisations of a kind (e.g. "xiehui" associations) in a city: data.list, data.totalpage
     */
    public static void getOrgList(String cityCode, String orgType, String page, String pageSize, StringCallback callback) {
        getWithToken(api("party/org/list"), params("citycode", cityCode, "type", orgType, "page", page, "pagesize", pageSize), callback);
    }

    /**
     * The organisations of a kind in an area that can hold an activity: data.list, data.totalpage
     */
    public static void getBranches(String areaCode, String orgType, String page, String pageSize, StringCallback callback) {
        getWithToken(api("party/org/list"), params("areacode", areaCode, "type", orgType, "page", page, "pagesize", pageSize), callback);
    }

    /**
     * 移除党员: the member leaves the organisation.
     */
    public static void removePartyMember(String memberId, String id, String partyBranchId, StringCallback callback) {
        postJson(api("party/member/remove"), buildSignedJson(params("memberid", memberId, "id", id, "partyBranchid", partyBranchId)), callback);
    }

    /**
     * 党员认证 approved (status "1") or rejected ("2") by the organisation.
     */
    public static void verifyMember(String status, String userId, String id, String partyBranchId, StringCallback callback) {
        postJson(api("party/member/verify"), buildSignedJson(params("status", status, "userid", userId, "id", id, "partyBranchid", partyBranchId)), callback);
    }

    /**
     * The party members of an area (type e.g. "dangyuan"), by name when one is given: data.list, data.totalpage
     */
    public static void getPartyMemberList(String areaCode, String type, String page, String pageSize, String name, StringCallback callback) {
        getWithToken(api("party/member/list"), params("orgcode", areaCode, "type", type, "page", page, "pagesize", pageSize, "name", name), callback);
    }

    /**
     * 组织关系转入: a member's relation moved into a branch of the area.
     */
    public static void transferMember(com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean relation, StringCallback callback) {
        postJson(api("party/relation/in"), signJson((JSONObject) com.alibaba.fastjson.JSON.toJSON(relation)), callback);
    }

    /**
     * 组织关系转出: a member's relation moved out to another branch.
     */
    public static void submitOrgRelationOut(com.lanvatia.wubacountry.partymember.model.PartyOrgRelationBean relation, StringCallback callback) {
        postJson(api("party/relation/out"), signJson((JSONObject) com.alibaba.fastjson.JSON.toJSON(relation)), callback);
    }

    /**
     * The relation transfers (type "1" in, "2" out): data.list, data.totalpage
     */
    public static void getOrgRelationRecords(String page, String pageSize, StringCallback callback) {
        getWithToken(api("party/relation/list"), params("page", page, "pagesize", pageSize), callback);
    }

    /**
     * A relation transfer: data (PartyOrgRelationBean)
     */
    public static void getOrgRelationDetail(String id, StringCallback callback) {
        getWithToken(api("party/relation/detail"), params("id", id), callback);
    }

    /**
     * 党员动态 of an area: data.list (NewsTrend), data.totalpage
     */
    public static void getPartyTrends(String page, String pageSize, String areaCode, StringCallback callback) {
        getWithToken(api("party/trend/list"), params("page", page, "pagesize", pageSize, "areacode", areaCode), callback);
    }
}
