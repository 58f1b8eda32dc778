package com.lanvatia.nflib.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.model.ResidentRequirementModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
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
     * A find post (找工作, 招工, 找工匠...: themealias): title, text, images, the labels picked and
     * the contact; data.content is the post.
     */
    public static void putInfo(String themealias, String classify, String classifycode, String id, String areacode,
                               String title, String text, String userid, List images, List videos, String jobtypeid,
                               String salaryid, List welfareids, List introduceids, String contact, String tel,
                               StringCallback callback) {
        JSONObject imgs = new JSONObject();
        imgs.put("imgs", images);
        imgs.put("videos", videos);
        JSONObject params = new JSONObject();
        params.put("themealias", themealias);
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("id", id);
        params.put("areacode", areacode);
        params.put("title", title);
        params.put("textField", text);
        params.put("userid", userid);
        params.put("content", imgs);
        params.put("jobtypeid", jobtypeid);
        params.put("salaryid", salaryid);
        params.put("welfareids", welfareids);
        params.put("introduceids", introduceids);
        params.put("contact", contact);
        params.put("tel", tel);
        post("knowall/info/save", params, callback);
    }

    /**
     * A post or video (type "2") under a category, with its pictures and videos: data.content.
     */
    public static void publishInfo(String classify, String classifycode, String id, String areacode, String text,
                                   String userid, List<String> images, List<String> videos, String type,
                                   String title, String address, String topicId, String themealias,
                                   StringCallback callback) {
        JSONObject imgs = new JSONObject();
        imgs.put("imgs", images);
        imgs.put("videos", videos);
        JSONObject params = new JSONObject();
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("id", id);
        params.put("areacode", areacode);
        params.put("textField", text);
        params.put("userid", userid);
        params.put("content", imgs);
        params.put("type", type);
        params.put("title", title);
        params.put("address", address);
        params.put("topicid", topicId);
        params.put("themealias", themealias);
        post("friend/video/save", params, callback);
    }

    /**
     * A post with its counts (remarknum): data.friend.
     */
    public static void getCommentCount(String id, String themealias, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("themealias", themealias);
        getWithToken(api("friend/circle/detail"), params, callback);
    }

    /**
     * 通知公告 of an area (its alias, e.g. shequshouye), kept as a post of that feed; data.content
     * is the notice.
     */
    public static void publishNotice(String alias, String areacode, String title, String content, String userid,
                                     List<String> attachid, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("themealias", alias);
        params.put("areacode", areacode);
        params.put("title", title);
        params.put("textField", content);
        params.put("userId", userid);
        params.put("attachid", attachid);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        post("notice/save", params, callback);
    }

    /**
     * 建言献策: a suggestion under a label, with images or one video.
     */
    public static void publishSuggest(String classify, String classifycode, String content, List<String> attachid,
                                      List<String> video, String userid, String areacode, String category,
                                      String visibility, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("content", content);
        params.put("attachid", attachid);
        params.put("video", video);
        params.put("userid", userid);
        params.put("areacode", areacode);
        params.put("category", category);
        params.put("visibility", visibility);
        post("suggest/save", params, callback);
    }

    /**
     * 居民需求.
     */
    public static void publishRequirement(ResidentRequirementModel model, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("title", model.getTitle());
        params.put("typecode", model.getResultBean().code);
        params.put("typename", model.getResultBean().name);
        params.put("content", model.getContent());
        params.put("areacode", model.getAreaCode());
        params.put("contactsname", model.getContactsName());
        params.put("contactsphone", model.getContactsPhone());
        params.put("attachid", model.getAttachid());
        post("requirement/save", params, callback);
    }

    /**
     * Activities of a type (村有喜事 ...) by keyword: data.list, data.totalpage.
     */
    public static void getActivities(String type, String keyword, String areacode, String page, String pagesize,
                                     StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("keyword", keyword);
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithToken(api("activity/list"), params, callback);
    }

    /**
     * Activities of a day the user is invited to (the new-year greeting on the main screen):
     * data.list, data.totalpage.
     */
    public static void getActivityList(String date, String type, String userid, String page, String pagesize,
                                       StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("date", date);
        params.put("type", type);
        params.put("userid", userid);
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithToken(api("activity/user/list"), params, callback);
    }

    /**
     * Clinics counted per area under the given one: data.list.
     */
    public static void getLifeList(String areacode, String type, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("type", type);
        getWithToken(api("life/statistics"), params, callback);
    }

    /**
     * The user's salary records of a year: data.recordList, data.salarySum.
     */
    public static void getSalaryList(String userid, String year, String idnumber, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("year", year);
        params.put("idnumber", idnumber);
        getWithToken(api("salary/list"), params, callback);
    }

    /**
     * One salary record: data is the record.
     */
    public static void getSalaryDetail(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithToken(api("salary/detail"), params, callback);
    }

    /**
     * A post to a theme (themealias, e.g. suggestion_feedback, masses_voice) under a tag.
     */
    public static void publish(String classify, String classifycode, String areacode, String content, String userid,
                               List<String> attachid, String themealias, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("areacode", areacode);
        params.put("content", content);
        params.put("userid", userid);
        params.put("attachid", attachid);
        params.put("themealias", themealias);
        post("theme/info/save", params, callback);
    }

    /**
     * Marks the user's comment / like notifications read.
     */
    public static void updateMessageReadState(String userid, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        post("message/remark/read", params, callback);
    }

    /**
     * The menu of the given type (14 services, 8 manager home, 5 publish...) configured for an area:
     * list of items, level 1 the sections; the request is tagged so it can be cancelled. A cached
     * copy is handed on first (a caching callback drops a reply equal to its cache).
     */
    public static void getConfigMenu(String areacode, String type, StringCallback callback) {
        getConfigMenuByTag(areacode, type, "", callback);
    }

    public static void getConfigMenuByTag(String areacode, String type, String tag, StringCallback callback) {
        java.util.LinkedHashMap<String, String> params = new java.util.LinkedHashMap<>();
        params.put("areacode", areacode);
        params.put("type", type);
        postWithCacheTagged(api("menu/config"), params, true, tag, callback);
    }

    public static void loadConfigMenu(String areacode, String type, StringCallback callback) {
        getConfigMenu(areacode, type, callback);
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

    /**
     * A post of a village feed with its likes and comments: data.friend.
     */
    public static void getFriendDetail(String id, String areacode, String themealias, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("areacode", areacode);
        params.put("themealias", themealias);
        getWithToken(api("friend/circle/detail"), params, callback);
    }

    /**
     * Takes back the user's like (its id) of a post.
     */
    public static void cancelPraise(String userid, String praiseId, String areacode, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("id", praiseId);
        params.put("areacode", areacode);
        post("friend/praise/cancel", params, callback);
    }

    /**
     * A post to a village feed (its theme alias): text, images or one video, or a link (title, url,
     * image); data.content is the post.
     */
    public static void publishPost(String topicId, String title, String areacode, String content, String userid,
                                   List<String> attachid, String themealias, List<String> video, String infotype,
                                   String urlTitle, String url, String urlImg, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("topicId", topicId);
        params.put("title", title);
        params.put("areacode", areacode);
        params.put("textField", content);
        params.put("userId", userid);
        params.put("attachid", attachid);
        params.put("themealias", themealias);
        params.put("video", video);
        params.put("infotype", infotype);
        params.put("urltitle", urlTitle);
        params.put("url", url);
        params.put("thumbnail", urlImg);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        post("friend/circle/save", params, callback);
    }

    /**
     * The basic figures of an area (data.list).
     */
    public static void getForms(String areacode, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        getWithToken(api("village/forms"), params, callback);
    }

    /**
     * Saves the basic figures of an area as filled in.
     */
    public static void saveForms(String userid, String areacode, List<com.lanvatia.nflib.model.FormsBean.Form> forms, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("areacode", areacode);
        params.put("list", forms);
        post("village/forms/save", params, callback);
    }
    /**
     * A collective asset as published (data is the asset).
     */
    public static void getAssetDetail(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithToken(api("asset/detail"), params, callback);
    }

    /**
     * Publishes a collective asset, or saves it again when it has an id (data.id).
     */
    public static void putAsset(String id, String status, String type, String mortgage, String contractTime, String title,
                                String userid, String price, String priceUnit, String cover, String coverUnit, String areacode,
                                String region, String address, String contact, String tel, String description,
                                List<String> imgkeys, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("assetsStatus", status);
        params.put("assetsType", type);
        params.put("isMortgage", mortgage);
        params.put("contractTime", contractTime);
        params.put("title", title);
        params.put("userid", userid);
        params.put("price", price);
        params.put("priceUnit", priceUnit);
        params.put("cover", cover);
        params.put("coverUnit", coverUnit);
        params.put("areacode", areacode);
        params.put("region", region);
        params.put("address", address);
        params.put("contact", contact);
        params.put("tel", tel);
        params.put("description", description);
        params.put("imgkeys", imgkeys);
        post(TextUtils.isEmpty(id) ? "asset/save" : "asset/update", params, callback);
    }

    /**
     * A page of the grassroots organisations of an area (data.list, data.totalpage).
     */
    public static void getPartyList(String areacode, String page, String pagesize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pagesize);
        getWithToken(api("village/party/list"), params, callback);
    }

    /**
     * The people of one village body (type: party branch, committee...) of an area: data.list
     * (role, name, photo, userid).
     */
    public static void getRoleList(String areacode, String type, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("type", type);
        getWithToken(api("village/role/list"), params, callback);
    }

    /**
     * A post of a class (分类) to the home town's feed: text, images or one video, or a link;
     * data.content is the post.
     */
    public static void publishContent(String classify, String classifycode, String topicId, String areacode, String content,
                                      String userid, List<String> attachid, List<String> video, String infotype,
                                      String urlTitle, String url, String subject, String urlImg, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("topicId", topicId);
        params.put("areacode", areacode);
        params.put("textField", content);
        params.put("userId", userid);
        params.put("attachid", attachid);
        params.put("video", video);
        params.put("infotype", infotype);
        params.put("urltitle", urlTitle);
        params.put("url", url);
        params.put("subject", subject);
        params.put("thumbnail", urlImg);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        post("friend/circle/save", params, callback);
    }

    /**
     * A post to the 最美家乡 feed (theme cunzhuangguihua): text, images or one video, or a link,
     * under a topic when topicId is set; data.content is the post.
     */
    public static void putBeauty(String classify, String classifycode, String id, String areacode, String content,
                                 String userid, List<String> attachid, List<String> video, String infotype,
                                 String urlTitle, String url, String topicId, String urlImg, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("id", id);
        params.put("areacode", areacode);
        params.put("textField", content);
        params.put("userId", userid);
        params.put("attachid", attachid);
        params.put("video", video);
        params.put("infotype", infotype);
        params.put("urltitle", urlTitle);
        params.put("url", url);
        params.put("topicId", topicId);
        params.put("thumbnail", urlImg);
        params.put("themealias", "cunzhuangguihua");
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        post("friend/circle/save", params, callback);
    }

    /**
     * A page of the issues of an area at one stage (collect: being collected): data.list,
     * data.totalpage.
     */
    public static void getModerList(String areacode, String page, String pagesize, String type, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("type", type);
        getWithToken(api("issue/list"), params, callback);
    }

    /**
     * The areas of a level under an area by popularity, a page of them: list (areaname, areacode,
     * curareaname, todaynum, cunjianjie.img), totalpage.
     */
    public static void getAreaList(int page, int pageSize, String level, String areacode, String keyword, String sort,
            StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("level", level);
        params.put("areacode", areacode);
        params.put("keyword", keyword);
        params.put("sort", sort);
        getWithToken(api("area/popularity"), params, callback);
    }

    /**
     * An issue for the villagers' deliberation (data.issue), with its meeting and resolution when
     * it was decided on (data.meeting, data.resolution).
     */
    public static void getIssueDetail(String id, StringCallback callback) throws NetException {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithToken(api("village/issue/detail"), params, callback);
    }

    /**
     * Raises (or, with its id, edits) an issue: title, text, the keys of its pictures; roomid review
     * puts it straight before the review.
     */
    public static void putIssue(String id, String title, String content, List<String> attachid, String account, String cityid,
                                String areacode, String roomid, String status, StringCallback callback) throws NetException {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("title", title);
        params.put("content", content);
        params.put("attachid", attachid);
        params.put("account", account);
        params.put("cityid", cityid);
        params.put("areacode", areacode);
        params.put("roomid", roomid);
        params.put("status", status);
        post("village/issue/save", params, callback);
    }

    /**
     * The result of an issue decided on in a meeting (its execution starts): title, text, pictures.
     */
    public static void putMeetingIssue(String userid, String title, String content, String issueid, String areacode, String meetingid,
                                       String resolutionid, List<String> attachid, StringCallback callback) throws NetException {
        JSONObject params = new JSONObject();
        params.put("resultuserid", userid);
        params.put("resulttitle", title);
        params.put("resultcontent", content);
        params.put("issueid", issueid);
        params.put("areacode", areacode);
        params.put("meetingid", meetingid);
        params.put("resolutionid", resolutionid);
        params.put("resultimgs", attachid);
        post("village/issue/result", params, callback);
    }

    /**
     * 百事通: a post under a category label, with images, place and contact; data.content is the post.
     */
    public static void putKnowAll(String classify, String areacode, String text, String userid, List<String> images,
                                  String themealias, double y, double x, String address, String model, String contact,
                                  String tel, String classifycode, StringCallback callback) {
        JSONObject imgs = new JSONObject();
        imgs.put("imgs", images);
        JSONObject params = new JSONObject();
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("areacode", areacode);
        params.put("textField", text);
        params.put("userid", userid);
        params.put("content", imgs);
        params.put("themealias", themealias);
        params.put("y", y);
        params.put("x", x);
        params.put("address", address);
        params.put("model", model);
        params.put("contact", contact);
        params.put("tel", tel);
        post("knowall/save", params, callback);
    }

    public static void publishFindJob(String themealias, String classify, String classifycode, String id, String areacode,
                                      String title, String text, String userid, List images, List videos, String jobtypeid,
                                      String salaryid, List welfareids, List introduceids, String contact, String tel,
                                      StringCallback callback) {
        putInfo(themealias, classify, classifycode, id, areacode, title, text, userid, images, videos, jobtypeid, salaryid,
                welfareids, introduceids, contact, tel, callback);
    }

    public static void publishJob(String themealias, String classify, String classifycode, String id, String areacode,
                                  String title, String text, String userid, List images, List videos, String jobtypeid,
                                  String salaryid, List welfareids, List introduceids, String contact, String tel,
                                  StringCallback callback) {
        putInfo(themealias, classify, classifycode, id, areacode, title, text, userid, images, videos, jobtypeid, salaryid,
                welfareids, introduceids, contact, tel, callback);
    }

    /**
     * A find post with the labels picked (找对象).
     */
    public static void releaseInfo(String themealias, String classify, String classifycode, String id, String areacode,
                                   String title, String text, String userid, List images, List videos, List lableids,
                                   StringCallback callback) {
        putInfo(themealias, classify, classifycode, id, areacode, title, text, userid, images, videos, "", "", null,
                lableids, "", "", callback);
    }

    /**
     * One 百事通 post with its comments and likes: data.friend.
     */
    public static void getBstDetail(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        getWithToken(api("knowall/detail"), params, callback);
    }

    public static void deleteBst(String id, String userid, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", userid);
        post("knowall/delete", params, callback);
    }

    /**
     * Takes back a like (its id).
     */
    public static void cancelPraise(String userid, String praiseId, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("id", praiseId);
        post("friend/praise/cancel", params, callback);
    }

    public static void deletePraise(String userid, String praiseId, StringCallback callback) {
        cancelPraise(userid, praiseId, callback);
    }
    /**
     * A post to an area's feed, under a topic when topicid is set (签到分享, 足迹分享): data is the post.
     */
    public static void publishTopic(String themealias, String classify, String classifycode, String areacode, String text,
                                    String userid, List<String> images, List<String> videos, String address,
                                    String longitude, String latitude, String topicid, String type, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("themealias", themealias);
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("areacode", areacode);
        params.put("text", text);
        params.put("userid", userid);
        params.put("attachid", images);
        params.put("videoid", videos);
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("topicid", topicid);
        params.put("type", type);
        post("friend/topic/save", params, callback);
    }

    /**
     * A love-station post (爱心捐赠: classify and classifycode; 社会求助: themealias) in an area,
     * with its pictures, title and contact phone.
     */
    public static void publishInfo(String classify, String classifycode, String areacode, String content, List<String> images,
                                   String themealias, String title, String phone, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("classify", classify);
        params.put("classifycode", classifycode);
        params.put("areacode", areacode);
        params.put("content", content);
        params.put("attachid", images);
        params.put("themealias", themealias);
        params.put("title", title);
        params.put("phone", phone);
        params.put("userid", UserSession.getUserId());
        params.put("usernick", UserSession.getNickname());
        post("poverty/love/save", params, callback);
    }

    public static void publishHelp(String classify, String classifycode, String areacode, String content, List<String> images,
                                   String themealias, String title, String phone, StringCallback callback) {
        publishInfo(classify, classifycode, areacode, content, images, themealias, title, phone, callback);
    }
}
