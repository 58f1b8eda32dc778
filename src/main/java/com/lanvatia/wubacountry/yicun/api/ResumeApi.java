package com.lanvatia.wubacountry.yicun.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.base.HttpHelper;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;
import android.content.Context;

import java.util.List;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the older screens: collections, user state and columns. Every address is
 * ApiUrls.apiBaseUrl + "module/action.html".
 */
public class ResumeApi extends HttpHelper {

    private static String api(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    /**
     * 栏目：data.colomns
     */
    public static void getColumns(String website, String type, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("website", website);
        params.put("type", type);
        getWithToken(api("column/list"), params, callback);
    }

    /**
     * 栏目下的文章：data.list
     */
    public static void getColumnList(String areaCode, String columnId, String type, String website, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("columnid", columnId);
        params.put("type", type);
        params.put("website", website);
        getWithToken(api("column/article/list"), params, callback);
    }

    /**
     * 用户状态：data.result (state 2 = frozen, and the user's record)
     */
    public static void getUserState(String mobile, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        getWithToken(api("user/state"), params, callback);
    }

    /**
     * The user's roles in an area's villagers' deliberation: data.user (role).
     */
    public static void getUserRole(String areaCode, String account, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("account", account);
        getWithToken(api("user/role/list"), params, callback);
    }

    /**
     * The service groups the user belongs to in an area: data.user (groupcode).
     */
    public static void getUserGroups(String areaCode, String account, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("account", account);
        getWithToken(api("user/group/list"), params, callback);
    }

    /**
     * 收藏
     */
    public static void addCollection(String type, String userId, String infoId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("userid", userId);
        params.put("infoid", infoId);
        postJson(api("collection/add"), buildSignedJson(params), callback);
    }

    /**
     * 取消收藏
     */
    public static void cancelCollection(String type, String userId, String infoId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("userid", userId);
        params.put("infoid", infoId);
        postJson(api("collection/cancel"), buildSignedJson(params), callback);
    }

    /**
     * 是否已收藏：data.collectionFlag
     */
    public static void checkCollection(String infoId, String userId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("infoid", infoId);
        params.put("userid", userId);
        getWithToken(api("collection/check"), params, callback);
    }
    /**
     * 登录: type "1" logs in with the password, "2" with the sms code; data.user
     */
    public static void login(String mobile, String pwd, String type, NetCallback callback) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("2".equals(type) ? "code" : "password", pwd);
        params.put("type", type);
        postJson(api("user/login"), signJson(params), callback);
    }

    /**
     * 验证码注册
     */
    public static void registerWithCode(String mobile, String code, String password, String realname, String uid, NetCallback callback) {
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("realname", realname);
        params.put("uid", uid);
        postJson(api("user/register"), signJson(params), callback);
    }

    /**
     * 代录入用户: data.user
     */
    public static void registerUser(Context context, JSONObject params, StringCallback callback) {
        postJson(api("user/input"), signJson(params), callback);
    }

    /**
     * 修改用户信息 (params: id and the fields changed): data.user
     */
    public static void updateUserInfo(Map<String, String> params, StringCallback callback) {
        postJson(api("user/update"), buildSignedJson(params), callback);
    }

    /**
     * 个人简介 (params: id, work)
     */
    public static void updateWork(Map<String, String> params, StringCallback callback) {
        postJson(api("user/work/update"), buildSignedJson(params), callback);
    }

    /**
     * 用户详情: data.user
     */
    public static void getUserDetail(String userId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        getWithToken(api("user/detail"), params, callback);
    }

    /**
     * 找回 / 设置密码
     */
    public static void modifyPassword(String password, String code, String mobile, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("code", code);
        params.put("mobile", mobile);
        postJson(api("user/password/modify"), buildSignedJson(params), callback);
    }

    /**
     * 活跃值: data.info
     */
    public static void getActiveScore(String userId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        getWithToken(api("user/activescore"), params, callback);
    }

    /**
     * 官方账号 of an area in the groups given (data.list), by page, of one kind (dicValue).
     */
    public static void getVipAccounts(String areacode, List<String> groupCodes, int page, int pageSize, boolean withChildren,
            boolean onlyValid, String dicValue, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("groupcode", groupCodes == null ? "" : android.text.TextUtils.join(",", groupCodes));
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("children", "" + withChildren);
        params.put("valid", "" + onlyValid);
        params.put("dicvalue", dicValue);
        getWithToken(api("vip/list"), params, callback);
    }

    /**
     * 消息 of one kind (butype: sys, gf, atme...): data.list, data.totalpage
     */
    public static void getMessageList(int status, String butype, String userId, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("butype", butype);
        params.put("userid", userId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(api("message/list"), params, callback);
    }

    public static void requestMessages(int status, String butype, String userId, String page, String pageSize, StringCallback callback) {
        getMessageList(status, butype, userId, page, pageSize, callback);
    }

    /**
     * 消息 of one kind (butype) in a module (party...): data.list, data.totalpage
     */
    public static void loadMessageCenterList(int status, String butype, String userId, String page, String module, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("butype", butype);
        params.put("userid", userId);
        params.put("page", page);
        params.put("module", module);
        params.put("pagesize", pageSize);
        getWithToken(api("message/list"), params, callback);
    }

    /**
     * The messages shown on the home page (notices of the user's area): data.list
     */
    public static void loadHomeMessages(StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", UserSession.getAreaId());
        getWithToken(api("message/home"), params, callback);
    }

    /**
     * 评论点赞: data.list, data.totalpage
     */
    public static void getFriendMessageList(String userId, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(api("message/remark/list"), params, callback);
    }

    /**
     * 记人情 records of a month and category: data.favors, data.moneys
     */
    public static void getFavorStatistics(String year, String month, String type, StringCallback callback) throws NetException {
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        params.put("favortype", type);
        params.put("userid", com.lanvatia.nflib.api2.UserSession.getUserId());
        getWithToken(api("favor/statistics"), params, callback);
    }

    /**
     * Deletes one 记人情 record.
     */
    public static void deleteFavor(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        postJson(api("favor/delete"), buildSignedJson(params), callback);
    }

    /**
     * 信息管理: posts of a theme (in an area / by a user), after lastid: data.list
     */
    public static void getManageInfoList(String type, String areacode, String userId, String themealias, String lastId,
                                         String page, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("areacode", areacode);
        params.put("userid", userId);
        params.put("themealias", themealias);
        params.put("lastid", lastId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(api("theme/info/manage/list"), params, callback);
    }

    /**
     * 认证账号 (official / cadre accounts) of an area in the given groups: data.list, data.totalpage
     */
    public static void getVipAccounts(String areacode, List<String> groupCodes, int page, int pageSize, StringCallback callback) {
        getVipAccounts(areacode, groupCodes, page, pageSize, false, false, "", callback);
    }

    /**
     * Signs the user in for today (签到).
     */
    public static void signToday(NetCallback callback) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("userid", com.lanvatia.nflib.api2.UserSession.getUserId());
        params.put("year", "" + today.get(java.util.Calendar.YEAR));
        params.put("month", "" + (today.get(java.util.Calendar.MONTH) + 1));
        params.put("day", "" + today.get(java.util.Calendar.DAY_OF_MONTH));
        postJson(api("sign/save"), buildSignedJson(params), callback);
    }

    /**
     * The user's sign-ins of a month (1 to 12): data.list (year, month, day).
     */
    public static void getMonthSignList(String month, String year, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", com.lanvatia.nflib.api2.UserSession.getUserId());
        params.put("month", month);
        params.put("year", year);
        getWithToken(api("sign/month/list"), params, callback);
    }

    /**
     * The run of days signed: data.signContinueJson (signContinueCount, signContinueScore).
     */
    public static void getSignContinueInfo(NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", com.lanvatia.nflib.api2.UserSession.getUserId());
        getWithToken(api("sign/continue"), params, callback);
    }

    /**
     * 我的收藏: data.list (each with the collected circle post), data.totalpage
     */
    public static void getCollections(String userId, String page, String pageSize, StringCallback callback) throws NetException {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(api("friend/collection/list"), params, callback);
    }

    /**
     * The user's activity index (活跃指数): data.score.
     */
    public static void getActivityScore(String userId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        getWithToken(api("user/activity/score"), params, callback);
    }

    /**
     * Which of these phone numbers belong to users: data.list (memberid, mobile, nickname, isFollow)
     */
    public static void getFriendsByMobiles(List<String> mobiles, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobiles", android.text.TextUtils.join(",", mobiles));
        params.put("userid", com.lanvatia.nflib.api2.UserSession.getUserId());
        getWithToken(api("user/friend/mobiles"), params, callback);
    }

    /**
     * 我的简历: data.resumes, each {info, works, schools, labels} (a section without entries is absent)
     */
    public static void getResumes(String userId, NetCallback callback) throws NetException {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        getWithToken(api("resume/list"), params, callback);
    }

    /**
     * 简历详情: data.resume {info, works, schools, labels}
     */
    public static void getResume(String resumeId, NetCallback callback) throws NetException {
        Map<String, String> params = new HashMap<>();
        params.put("id", resumeId);
        getWithToken(api("resume/detail"), params, callback);
    }

    public static void getResume(String resumeId, com.lanvatia.nflib.callback.ResultCallback callback) throws com.lanvatia.nflib.http.ApiException {
        try {
            getResume(resumeId, (NetCallback) callback);
        } catch (NetException e) {
            throw new com.lanvatia.nflib.http.ApiException(e.getMessage());
        }
    }

    public static void getResumeDetail(String resumeId, NetCallback callback) throws NetException {
        getResume(resumeId, callback);
    }

    /**
     * 创建简历: data.result (id)
     */
    public static void createResume(String userId, String name, String gender, String birthday, String workYear, String mobile, String salary,
                                    String jobs, String area, String description, String education, String headImgKey, NetCallback callback) {
        updateResume(null, userId, name, gender, birthday, workYear, mobile, salary, jobs, area, description, education, headImgKey, callback);
    }

    /**
     * 修改简历 (without id: create): data.result
     */
    public static void updateResume(String resumeId, String userId, String name, String gender, String birthday, String workYear, String mobile,
                                    String salary, String jobs, String area, String description, String education, String headImgKey, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("name", name);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("workyear", workYear);
        params.put("mobile", mobile);
        params.put("salary", salary);
        params.put("jobs", jobs);
        params.put("area", area);
        params.put("description", description);
        params.put("education", education);
        params.put("headimgkey", headImgKey);
        if (resumeId != null) params.put("id", resumeId);
        postJson(api(resumeId == null ? "resume/add" : "resume/update"), buildSignedJson(params), callback);
    }

    /**
     * 简历亮点 (names joined by commas; they replace the resume's labels)
     */
    public static void saveLights(String names, String resumeId, String userId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("labels", names);
        params.put("resumeid", resumeId);
        params.put("userid", userId);
        postJson(api("resume/label/save"), buildSignedJson(params), callback);
    }

    public static void updateResumeLabels(String names, String resumeId, String userId, NetCallback callback) {
        saveLights(names, resumeId, userId, callback);
    }

    /**
     * 教育经历 (graduateTime yyyyMMdd); with an id the entry is changed
     */
    public static void updateSchool(String school, String specialities, String graduateTime, String id, String resumeId, String userId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("school", school);
        params.put("specialities", specialities);
        params.put("graduateTime", graduateTime);
        params.put("resumeid", resumeId);
        params.put("userid", userId);
        if (id != null) params.put("id", id);
        postJson(api(id == null ? "resume/school/add" : "resume/school/update"), buildSignedJson(params), callback);
    }

    public static void saveSchool(String school, String specialities, String graduateTime, String resumeId, String userId, NetCallback callback) {
        updateSchool(school, specialities, graduateTime, null, resumeId, userId, callback);
    }

    public static void addSchool(String school, String specialities, String graduateTime, String resumeId, String userId, NetCallback callback) {
        updateSchool(school, specialities, graduateTime, null, resumeId, userId, callback);
    }

    /**
     * 工作经验 (jobStartTime / jobEndTime yyyyMMdd); with an id the entry is changed
     */
    public static void updateWork(String job, String companyName, String jobContent, String startTime, String endTime, String id, String resumeId,
                                  String userId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("job", job);
        params.put("companyname", companyName);
        params.put("jobContent", jobContent);
        params.put("jobStartTime", startTime);
        params.put("jobEndTime", endTime);
        params.put("resumeid", resumeId);
        params.put("userid", userId);
        if (id != null) params.put("id", id);
        postJson(api(id == null ? "resume/work/add" : "resume/work/update"), buildSignedJson(params), callback);
    }

    public static void saveWork(String job, String companyName, String jobContent, String startTime, String endTime, String resumeId, String userId, NetCallback callback) {
        updateWork(job, companyName, jobContent, startTime, endTime, null, resumeId, userId, callback);
    }

    public static void addWork(String job, String companyName, String jobContent, String startTime, String endTime, String resumeId, String userId, NetCallback callback) {
        updateWork(job, companyName, jobContent, startTime, endTime, null, resumeId, userId, callback);
    }

    /**
     * 我发布的顺风车行程: data.list, data.total
     */
    public static void getMyReleaseList(String userId, String page, String pageSize, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(api("ride/my"), params, callback);
    }

    /**
     * 删除我的行程
     */
    public static void deleteRelease(String id, String userId, NetCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", userId);
        postJson(api("ride/delete"), buildSignedJson(params), callback);
    }
}
