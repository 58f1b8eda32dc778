package com.lanvatia.wubacountry.village.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.village.model.Question;
import com.lanvatia.wubacountry.village.model.QuestionBean;
import com.lanvatia.wubacountry.village.model.Resolutions;
import com.lanvatia.wubacountry.village.model.VOption;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 村民议事 (older screens): issues, meetings, supervision, votes and the villagers' posts. Every
 * address is ApiUrls.apiBaseUrl + "village/..."; writes post a signed JSON body.
 */
public class VillageApi extends HttpHelper {

    private static String api(String path) {
        return ApiUrls.apiBaseUrl + path + ".html";
    }

    private static void get(String path, Map<String, String> params, StringCallback callback) {
        getWithToken(api(path), params, callback);
    }

    private static void post(String path, JSONObject params, StringCallback callback) {
        postJson(api(path), signJson(params), callback);
    }

    private static Map<String, String> page(String page, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        return params;
    }

    /**
     * The issues of an area at one step (process: accept, review, execute, finish; "" all): data.list,
     * each with process_value, addusername, attachid.
     */
    public static void getIssueList(String areaCode, String page, String pageSize, String process, String type, StringCallback callback) {
        Map<String, String> params = page(page, pageSize);
        params.put("areacode", areaCode);
        params.put("process", process);
        params.put("type", type);
        get("village/issue/list", params, callback);
    }

    public static void deleteIssues(List<String> ids, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("ids", TextUtils.join(",", ids));
        post("village/issue/delete", params, callback);
    }

    /**
     * Accepts (action accept) or passes the review (review) of an issue.
     */
    public static void updateIssueState(String id, String userId, String action, String type, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("dealuserid", userId);
        params.put("action", action);
        params.put("type", type);
        post("village/issue/state", params, callback);
    }

    /**
     * The follow-up of an issue decided on (operation finish: 落实).
     */
    public static void processIssue(String id, String userId, String operation, String type, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("dealuserid", userId);
        params.put("action", operation);
        params.put("type", type);
        post("village/issue/process", params, callback);
    }

    /**
     * The progress of an issue: data.buId and data.process (buType, processValue, dealExplain, addtime).
     */
    public static void getIssueProgress(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        get("village/issue/progress", params, callback);
    }

    /**
     * A collective-issue meeting (status 0 in preparation) on the issues given.
     */
    public static void putMeeting(String title, String userId, String content, String time, String address, String contact,
                                  String phone, String areaCode, List<String> issueIds, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("title", title);
        params.put("userid", userId);
        params.put("content", content);
        params.put("meetingtime", time);
        params.put("address", address);
        params.put("contact", contact);
        params.put("tel", phone);
        params.put("areacode", areaCode);
        params.put("issueids", issueIds);
        post("village/meeting/save", params, callback);
    }

    /**
     * The meetings of an area in one status (0 in preparation, 1 in session, 2 done): data.list.
     */
    public static void getMeetingList(String areaCode, String status, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = page(page, pageSize);
        params.put("areacode", areaCode);
        params.put("status", status);
        get("village/meeting/list", params, callback);
    }

    /**
     * A meeting with its issues (data.issues).
     */
    public static void getMeetingIssues(String id, String userId, StringCallback callback) throws ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", userId);
        get("village/meeting/detail", params, callback);
    }

    /**
     * The resolutions of a meeting (per issue its result and the host's words); the meeting is done.
     */
    public static void submitResolutions(String userName, String meetingId, String userId, List<Resolutions> resolutions,
                                         StringCallback callback) throws ApiException {
        JSONObject params = new JSONObject();
        params.put("username", userName);
        params.put("meetingid", meetingId);
        params.put("dealuserid", userId);
        params.put("resolutions", resolutions);
        post("village/meeting/resolution", params, callback);
    }

    /**
     * This year's figures of the area: data.result (infos, issues, resolutions, supervisions, followedends).
     */
    public static void getMeetingCount(String year, String areaCode, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("areacode", areaCode);
        get("village/meeting/count", params, callback);
    }

    /**
     * The supervisor confirms he supervised a meeting (type meeting) or an issue's execution (issue).
     */
    public static void confirmSupervision(String type, String id, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("buid", id);
        params.put("userid", UserSession.getUserId());
        post("village/supervision/confirm", params, callback);
    }

    /**
     * A vote: title, content, command, starttime, endtime, events (each with its voteOptions and their
     * voteNumber), records and flag ("0": not voted yet).
     */
    public static void getVoteDetail(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        get("village/vote/detail", params, callback);
    }

    /**
     * The votes of one state (1 going on, 2 ended; with userid those he started): data.list.
     */
    public static void getVoteList(String state, String userId, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = page(page, pageSize);
        params.put("areacode", AppApplication.getAreaCode());
        params.put("state", state);
        params.put("userid", userId);
        get("village/vote/list", params, callback);
    }

    /**
     * The votes the user took part in: data.list (each with its voteid).
     */
    public static void getVoteRecords(String userId, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = page(page, pageSize);
        params.put("userid", userId);
        get("village/vote/records", params, callback);
    }

    public static void publishVote(QuestionBean bean, StringCallback callback) {
        JSONArray events = new JSONArray();
        for (QuestionBean.QuestionBeanItem item : bean.beanItems) {
            JSONArray options = new JSONArray();
            for (QuestionBean.QuestionBeanItem.AswerItem answer : item.answerItems) {
                JSONObject option = new JSONObject();
                option.put("content", answer.answer);
                options.add(option);
            }
            JSONObject event = new JSONObject();
            event.put("title", item.question);
            event.put("chooseType", item.select == 0 ? "radio" : "checkbox");
            event.put("adduserid", UserSession.getUserId());
            event.put("voteOptions", options);
            events.add(event);
        }
        JSONObject params = new JSONObject();
        params.put("title", bean.title);
        params.put("content", bean.content);
        params.put("voteCout", bean.num);
        params.put("starttime", DateUtils.toMillis(bean.startTime));
        params.put("endtime", DateUtils.toMillis(bean.time));
        params.put("majorname", AppApplication.getUserName());
        params.put("areacode", AppApplication.getAreaCode());
        params.put("events", events);
        post("village/vote/save", params, callback);
    }

    /**
     * Whether the vote of the command shows its command (data.showcommand yes/no, data.command).
     */
    public static void getVoteCommand(String code, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        get("village/vote/command", params, callback);
    }

    /**
     * Ends (state 2) or deletes (state 0) a vote.
     */
    public static void updateVoteState(String id, String state, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("state", state);
        post("village/vote/state", params, callback);
    }

    /**
     * The options chosen in each question of the vote.
     */
    public static void submitVote(String voteId, List<Question> questions, StringCallback callback) {
        StringBuilder options = new StringBuilder();
        for (Question question : questions) {
            for (VOption option : question.options) {
                if (option.isSelect) options.append(options.length() == 0 ? "" : ",").append(option.optionId);
            }
        }
        JSONObject params = new JSONObject();
        params.put("voteid", voteId);
        params.put("userid", UserSession.getUserId());
        params.put("options", options.toString());
        post("village/vote/submit", params, callback);
    }

    /**
     * The posts of a theme (themealias) in an area: data.friends.
     */
    public static void getInfoList(String areaCode, String page, String pageSize, String themeAlias, String userId,
                                   String keyword, StringCallback callback) {
        Map<String, String> params = page(page, pageSize);
        params.put("areacode", areaCode);
        params.put("themealias", themeAlias);
        params.put("userId", userId);
        params.put("keyword", keyword);
        get("village/info/list", params, callback);
    }

    /**
     * A user's posts of a theme: data.list, with userNick and userAvatar.
     */
    public static void getUserHomeList(String themeAlias, String userId, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = page(page, pageSize);
        params.put("themealias", themeAlias);
        params.put("userId", userId);
        get("village/info/user", params, callback);
    }

    /**
     * The user's own issues: type 1 those raised, 2 those seconded (我附议的); data.list as
     * getIssueList gives it.
     */
    public static void getMyIssueList(String userId, String type, String page, String pageSize, StringCallback callback) {
        Map<String, String> params = page(page, pageSize);
        params.put("userid", userId);
        get("village/issue/my/" + type, params, callback);
    }
}
