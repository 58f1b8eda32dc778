/*
 * Turns each app feature's request into one HTTP call. Each method gathers its arguments, and
 * often the signed-in user's id or mobile read from UserSession at that moment, into a HashMap,
 * LinkedHashMap or fastjson JSONObject. It hands them with a URL from ApiUrls to a HttpHelper
 * routine, and the caller's callback is passed straight through to receive the response. Reads go
 * through getWithToken, getWithParamsTagged, getAsync, getWithCache or postWithCache; writes post
 * a JSON body made by signJson (from a JSONObject) or buildSignedJson (from a Map). The class
 * holds no fields besides one constant, so calls can be made in any order, and many methods are
 * thin aliases that forward to another. A few build their query strings by hand, run their own
 * OkHttp request on a new thread and post the result to the main looper, or save and compress a
 * Bitmap before uploading it.
 */
package com.lanvatia.nflib.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.model.InviteBean;
import com.lanvatia.nflib.model.PovertyFamily;
import com.lanvatia.nflib.model.ReleaseRecordModel;
import com.lanvatia.nflib.model.TopicDetailModel;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.DeviceUtils2;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.OnCompressListener;

/**
 * Static entry points for the app's HTTP calls. Most reads go through HttpHelper.getWithToken or
 * getWithCache, and most writes post a body built by signJson or buildSignedJson. The session user id and
 * mobile are read from UserSession at call time, not stored here. getNearbyServices,
 * getLifeServiceCategories, getHtmlPage and addTradeOrder bypass HttpHelper.
 */
public class NflibApi extends HttpHelper {
    public static final int DEFAULT_TYPE = 0;

    /**
     * The id travels only inside the URL from ApiUrls.povertyFamilyUrl. The fresh empty HashMap
     * fills getWithToken's parameter argument, so no query pairs are added. The callback is typed
     * to PovertyFamily, while other detail lookups here take a raw NetTypedCallback.
     */
    public static void getPovertyFamily(String id, NetTypedCallback<PovertyFamily> callback) {
        HttpHelper.getWithToken(ApiUrls.povertyFamilyUrl(id), new HashMap<>(), callback);
    }

    /**
     * 启动广告：data.list, each with id, title and coverimg (a list of image addresses)
     */
    public static void getStartupAd(String type, String cityCode, NetCallback callback) {
        // Both keys are put unconditionally, so a null type or cityCode is stored as a null value,
        // which HashMap allows. The Java name cityCode goes out under the lower-case key citycode.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("citycode", cityCode);
        HttpHelper.getWithToken(ApiUrls.startupAdUrl(), params, callback);
    }

    /**
     * 模块统计 of an area (type cms, friend): publishlist, commentlist, praiselist
     */
    public static void getModuleStatistics(String areacode, String type, StringCallback callback) {
        // Sends areacode and type as the only pairs on moduleStatisticsUrl through getWithToken.
        // The callback is a plain StringCallback, so it receives the response as raw text.
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("type", type);
        HttpHelper.getWithToken(ApiUrls.moduleStatisticsUrl(), params, callback);
    }

    /**
     * 服务区域：data.list (id), nearest first when a position is given
     */
    public static void getZones(String longitude, String latitude, String page, String pageSize, String type,
            String keyword, String areacode, String categoryId, StringCallback callback) {
        // All eight arguments are put unconditionally, so a null keyword or categoryId is still
        // stored under its key. Two Java names change on the way out: pageSize becomes pagesize
        // and categoryId becomes categoryid. getLifeList sends the same eight keys to
        // life/list.html.
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("type", type);
        params.put("keyword", keyword);
        params.put("areacode", areacode);
        params.put("categoryid", categoryId);
        HttpHelper.getWithToken(ApiUrls.zoneListUrl(), params, callback);
    }

    /**
     * 广告资源：data.url, data.id
     */
    public static void getResourceById(String id, NetCallback callback) {
        // Only the id is sent, and it goes as a query pair rather than a path segment. Lookups
        // such as getItemDetail put their id into the URL itself instead.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpHelper.getWithToken(ApiUrls.resourceDetailUrl(), params, callback);
    }

    /**
     * postWithCache receives a LinkedHashMap here, as in each postWithCache call in this class, so
     * the pairs keep their insertion order. The third argument is the literal true. getCityCode
     * sends the same cityname key through getWithToken on cityCodeUrl instead.
     */
    public static void getCityByName(String cityName, NetCallback callback) {
        String url = ApiUrls.cityByNameUrl();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cityname", cityName);
        HttpHelper.postWithCache(url, params, true, callback);
    }

    /**
     * ids is stored as a List, so the body built by signJson holds it as a JSON array; for
     * example, two ids give "ids":["a","b"]. An empty list still sends the request, with an empty
     * array. The acting user comes from UserSession at call time rather than from an argument.
     */
    public static void deleteByIds(List<String> ids, StringCallback callback) {
        String url = ApiUrls.batchDeleteUrl();
        JSONObject params = new JSONObject();
        params.put("ids", ids);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    /**
     * page and pageSize are ints turned into text by concatenating with an empty string, so page 2
     * and size 20 give "2" and "20". The id is placed in the URL by subjectCategoryUrl, not sent
     * as a pair.
     */
    public static void getSubjectCategoryList(String id, int page, int pageSize, StringCallback callback) {
        String url = ApiUrls.subjectCategoryUrl(id);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.postWithCache(url, params, true, callback);
    }

    /**
     * A single-pair postWithCache request that passes true as the third argument, like
     * getCityByName.
     */
    public static void getAreaInfo(String areacode, StringCallback callback) {
        String url = ApiUrls.areaInfoUrl();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("areacode", areacode);
        HttpHelper.postWithCache(url, params, true, callback);
    }

    /**
     * povertyType is fixed at 2 and stored as an Integer, so it is a JSON number in the body.
     * submitPovertyHelp and getMyPovertyList send the same value as the string "2". The user id
     * comes from UserSession.
     */
    public static void removePovertyRecord(String id, NetCallback callback) {
        String url = ApiUrls.povertyRecordRemoveUrl();
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        params.put("povertyType", Integer.valueOf(2));
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    /**
     * code and type only shape the URL, through contentByCodeUrl. getWithCache takes no parameter
     * map here, and true is passed as its second argument, whereas getPartyOrg and
     * getStatisticsDetail pass false.
     */
    public static void getContentByCode(String code, String type, StringCallback callback) {
        HttpHelper.getWithCache(ApiUrls.contentByCodeUrl(code, type), true, callback);
    }

    /**
     * The key is sent as plain text in the pairs, unlike searchWithTag, which Base64-encodes its
     * keyword and sends it as q.
     */
    public static void searchByKey(String key, StringCallback callback) {
        String url = ApiUrls.keySearchUrl();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("key", key);
        HttpHelper.postWithCache(url, params, true, callback);
    }

    /**
     * The caller supplies userId here rather than the session user. Key spelling is mixed:
     * classifyId is camel case while circleid, areacode and userid are lower case. The Map is
     * turned into a body by buildSignedJson rather than signJson.
     */
    public static void setCircleClassify(String circleId, String classifyId, String userId, String areacode,
            StringCallback callback) {
        String url = ApiUrls.circleClassifyUrl();
        Map<String, String> params = new HashMap<>();
        params.put("circleid", circleId);
        params.put("classifyId", classifyId);
        params.put("areacode", areacode);
        params.put("userid", userId);
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * Builds the same two pairs as getSubjectCategoryList and differs only in the URL builder, so
     * a change to the paging keys has to be made in both methods.
     */
    public static void getSubjectList(String id, int page, int pageSize, StringCallback callback) {
        String url = ApiUrls.subjectListUrl(id);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.postWithCache(url, params, true, callback);
    }

    /**
     * One page of the user's fans: data.total.
     */
    public static void getPagedList(String userId, int page, int pageSize, NetCallback callback) {
        // The URL is a fixed path appended to ApiUrls.apiBaseUrl rather than a URL method.
        // getPagedItems differs only by using the path follow/list.html.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "follow/fans/list.html", params, callback);
    }

    /**
     * One page of the users the user follows: data.total.
     */
    public static void getPagedItems(String userId, int page, int pageSize, NetCallback callback) {
        // Identical to getPagedList apart from the path. The order of the puts has no effect,
        // since a HashMap keeps none.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "follow/list.html", params, callback);
    }

    /**
     * Page size is fixed at "20", so callers choose only the page number; the id goes into the URL
     * through pagedByIdUrl.
     */
    public static void getPagedById(String id, int page, NetTypedCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pagesize", "20");
        HttpHelper.getWithToken(ApiUrls.pagedByIdUrl(id), params, callback);
    }

    /**
     * Delegates with the fixed tag search_no_tag, so every call made through search or searchPaged
     * reaches getWithParamsTagged under that one tag.
     */
    public static void search(String module, String code, String type, String keyword, int page, int pageSize,
            StringCallback callback) {
        searchWithTag(module, code, type, keyword, page, pageSize, "search_no_tag", callback);
    }

    /**
     * userid and classifycode are added only when StringUtils.isEmpty is false for them. areacode
     * and lastid are always put, even when null. No themealias is sent, which is what separates
     * this from getThemeCircleListByType on the same friendCircleListUrl.
     */
    public static void getFriendCircleList(String areacode, String lastId, String userId, String tag,
            String classifyCode, StringCallback callback) {
        String url = ApiUrls.friendCircleListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("lastid", lastId);
        if (!StringUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!StringUtils.isEmpty(classifyCode)) {
            params.put("classifycode", classifyCode);
        }
        HttpHelper.getWithParamsTagged(url, params, callback, tag);
    }

    /**
     * A path-only lookup: groupDetailUrl carries the id, and the empty map adds no pairs.
     */
    public static void getGroupDetail(String id, NetTypedCallback callback) {
        HttpHelper.getWithToken(ApiUrls.groupDetailUrl(id), new HashMap<>(), callback);
    }

    public static void searchWithTag(String module, String code, String type, String keyword, int page,
            int pageSize, String tag, StringCallback callback) {
        // module, code and type choose the path through searchUrl; only paging and the optional q
        // travel as pairs.
        String url = ApiUrls.searchUrl(module, code, type);
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        // A null or empty keyword leaves q out. Otherwise the keyword's bytes in the platform
        // default charset are encoded with NO_WRAP, so no line break enters the value; for
        // example, "ab" gives "YWI=".
        if (!StringUtils.isEmpty(keyword)) {
            // 查询词以 Base64 编码传递
            params.put("q", Base64.encodeToString(keyword.getBytes(), Base64.NO_WRAP));
        }
        HttpHelper.getWithParamsTagged(url, params, callback, tag);
    }

    /**
     * Delegates with an empty infoType. StringUtils.isBlank treats "" as blank, so no infotype
     * pair is sent.
     */
    public static void getThemeCircleList(String areacode, String lastId, String userId, String tag,
            String themeAlias, StringCallback callback) {
        getThemeCircleListByType(areacode, lastId, userId, tag, themeAlias, "", callback);
    }

    /**
     * themealias is fixed to cunzhuangguihua, the same alias getVillagePlanList sends. The session
     * user goes out as inviteUserid and the invitees as the JSON array userids, the same two key
     * names inviteToAnswer uses.
     */
    public static void inviteToCircle(List<String> userIds, String circleId, StringCallback callback) {
        String url = ApiUrls.circleInviteUrl();
        JSONObject params = new JSONObject();
        params.put("userids", userIds);
        params.put("circleid", circleId);
        params.put("inviteUserid", UserSession.getUserId());
        params.put("themealias", "cunzhuangguihua");
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    /**
     * getAsync is given only the URL, with no pairs or tag, and the raw response reaches the
     * caller's StringCallback. fetchAppConfig forwards here.
     */
    public static void getConfig(StringCallback callback) {
        HttpHelper.getAsync(ApiUrls.configUrl(), callback);
    }

    public static void getThemeCircleListByType(String areacode, String lastId, String userId, String tag,
            String themeAlias, String infoType, StringCallback callback) {
        // Three emptiness tests are used: StringUtils.isBlank for infoType, StringUtils.isEmpty
        // for userId, and TextUtils.isEmpty for themeAlias, which is true for null or length zero.
        // Each of the three pairs is left out when its test passes, while areacode and lastid are
        // always put.
        String url = ApiUrls.friendCircleListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("lastid", lastId);
        if (!StringUtils.isBlank(infoType)) {
            params.put("infotype", infoType);
        }
        if (!StringUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(themeAlias)) {
            params.put("themealias", themeAlias);
        }
        HttpHelper.getWithParamsTagged(url, params, callback, tag);
    }

    public static void inviteToAnswer(List<InviteBean> invitees, String questionId, StringCallback callback) {
        String url = ApiUrls.questionInviteUrl();
        JSONObject params = new JSONObject();
        params.put("questionid", questionId);
        // userIds is a fresh list filled in the order of invitees. A null invitees list throws
        // NullPointerException from the for-each before any request is made.
        List<String> userIds = new ArrayList<>();
        for (InviteBean bean : invitees) {
            if (!StringUtils.isEmpty(bean.userid)) {
                userIds.add(bean.userid);
            }
        }
        params.put("inviteUserid", UserSession.getUserId());
        params.put("userids", userIds);
        // userids holds only the invitees with a non-empty userid. beInviteUserArray receives the
        // whole invitees list, unfiltered, passed through JSON. If no invitee has a userid,
        // the request is still sent, with an empty userids.
        params.put("beInviteUserArray", JSON.parseArray(JSON.toJSONString(invitees)));
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    /**
     * memberid carries the session user id, source the constant AppConfig.APP_SOURCE, and optip
     * whatever DeviceUtils2.getIpAddress returns at the moment of the call.
     */
    public static void recordLogin(NetCallback callback) {
        String url = ApiUrls.loginRecordUrl();
        JSONObject params = new JSONObject();
        params.put("memberid", UserSession.getUserId());
        params.put("source", AppConfig.APP_SOURCE);
        params.put("optip", DeviceUtils2.getIpAddress());
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getPartyPage(String areacode, String lastId, String pageSize, String type,
            String partyBranchId, String infoType, NetCallback callback) {
        // buildPath joins areacode, type and the literal segment page onto partyPageUrl. The query
        // string is then appended by hand rather than passed as a parameter map.
        String url = HttpHelper.buildPath(ApiUrls.partyPageUrl(), new String[]{areacode, type, "page"});
        try {
            // Values are joined by plain string concatenation as given, and Java writes a null
            // value as the text null. getPartyPageByClassify and getPartyPageTagged build their
            // queries the same way.
            url = url + "?lastid=" + lastId + "&pagesize=" + pageSize + "&userid=" + UserSession.getUserId()
                    + "&partybranchid=" + partyBranchId + "&infotype=" + infoType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.getAsync(url, callback);
    }

    /**
     * mobile comes from the caller while userid comes from UserSession, and the Map is turned into
     * a body by buildSignedJson.
     */
    public static void bindMobile(String mobile, NetCallback callback) {
        String url = ApiUrls.bindMobileUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("mobile", mobile);
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * The key userId is camel case here, unlike the lower-case userid sent by refreshUser or
     * stickItem. The session user is the only value in the body.
     */
    public static void getClockPushDetail(NetTypedCallback callback) {
        JSONObject params = new JSONObject();
        params.put("userId", UserSession.getUserId());
        String body = HttpHelper.signJson(params);
        HttpHelper.postJson(ApiUrls.clockPushDetailUrl(), body, callback);
    }

    /**
     * A path-only lookup: the id is in clockGroupUrl and no pairs are sent.
     */
    public static void getClockGroup(String id, NetTypedCallback callback) {
        HttpHelper.getWithToken(ApiUrls.clockGroupUrl(id), new HashMap<>(), callback);
    }

    /**
     * mobile is the only pair. getPovertyByMobile and getParterInfo also look up by a mobile
     * number, but on other URLs.
     */
    public static void getMemberByMobile(String mobile, NetTypedCallback callback) {
        String url = ApiUrls.memberMobileUrl();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpHelper.getWithToken(url, params, callback);
    }

    /**
     * getAsync receives only the URL built from id; no parameter map is involved.
     */
    public static void getUserInfo(String id, StringCallback callback) {
        HttpHelper.getAsync(ApiUrls.userInfoUrl(id), callback);
    }

    /**
     * year is added only when TextUtils.isEmpty is false for it. wayType is fixed at "2", and
     * povertyIdCard is always put. page and pageSize are boxed Integers turned into text by
     * concatenation.
     */
    public static void getHelpWayList(String year, Integer page, Integer pageSize, String povertyIdCard,
            NetTypedCallback callback) {
        String url = ApiUrls.helpWayListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("povertyIdCard", povertyIdCard);
        if (!TextUtils.isEmpty(year)) {
            params.put("year", year);
        }
        params.put("wayType", "2");
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    /**
     * Like getPovertyHelpDetail, the id lives in the URL and an empty HashMap is passed.
     */
    public static void getPovertyDetail(String id, StringCallback callback) {
        HttpHelper.getWithToken(ApiUrls.povertyDetailUrl(id), new HashMap<>(), callback);
    }

    /**
     * 保存位图后压缩上传
     */
    public static void uploadBitmapImage(Bitmap bitmap, int type, String fileName, String filePath,
            StringCallback callback) {
        // The bitmap is written as PNG to filePath first, because ImageLoader2.compress takes a
        // path. FileOutputStream replaces any file already at that path. PNG is lossless, so
        // Bitmap.compress ignores the quality value 100.
        File file = new File(filePath);
        try {
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure reaches the caller through onError with a null call and id -1. The
            // return then stops the method before compression, so nothing is uploaded.
            callback.onError(null, e, -1);
            return;
        }
        // Only onSuccess uploads, and it sends the compressed file the listener hands back, not
        // the PNG just written to filePath.
        ImageLoader2.compress(file.getPath(), new OnCompressListener() {
            @Override
            public void onSuccess(File compressedFile) {
                // The upload URL is OPEN_API_URL followed by image/, the type number and
                // /upload.html, so type 3 gives ...image/3/upload.html. fileName is passed to
                // uploadFile alongside the file.
                HttpHelper.uploadFile(ApiUrls.OPEN_API_URL + "image/" + String.valueOf(type) + "/upload.html",
                        fileName, compressedFile, callback);
            }

            @Override
            public void onError(Throwable e) {
                // The Throwable from the compressor is wrapped in a new Exception because
                // StringCallback.onError takes an Exception. The call argument is null and the id
                // -1, matching the write-failure path above.
                callback.onError(null, new Exception(e), -1);
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * userid always comes from UserSession and cannot be set by the caller. themealias and
     * areacode are put even when null, and the int paging values become text by concatenation.
     */
    public static void getThemeList(String areacode, int page, int pageSize, String themeAlias,
            StringCallback callback) {
        String url = ApiUrls.friendTopicListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("userid", UserSession.getUserId());
        params.put("themealias", themeAlias);
        HttpHelper.getWithToken(url, params, callback);
    }

    /**
     * The card number is sent under idCard with a capital C, while register sends the same kind of
     * value under idcard.
     */
    public static void checkRegistered(String idCard, NetTypedCallback callback) {
        String url = ApiUrls.registerCheckUrl();
        Map<String, String> params = new HashMap<>();
        params.put("idCard", idCard);
        HttpHelper.getWithToken(url, params, callback);
    }

    /**
     * 保存位图后直接上传
     */
    public static void uploadBitmap(Bitmap bitmap, int type, String fileName, String filePath,
            StringCallback callback) {
        // try-with-resources closes the stream whether or not compress throws. Unlike
        // uploadBitmapImage there is no compression step, so the PNG at filePath is the file
        // uploaded.
        File file = new File(filePath);
        try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        HttpHelper.uploadFile(ApiUrls.OPEN_API_URL + "image/" + String.valueOf(type) + "/upload.html", fileName,
                file, callback);
    }

    /**
     * Posts of the users the user follows, after lastId: data.friends, data.lastid.
     */
    public static void getTopicList(String userId, String areacode, String lastId, String tag, NetCallback callback) {
        // pagesize is fixed at "20", and the tag is handed to getWithParamsTagged together with
        // the pairs.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("areacode", areacode);
        params.put("lastid", lastId);
        params.put("pagesize", "20");
        HttpHelper.getWithParamsTagged(ApiUrls.friendFollowListUrl(), params, callback, tag);
    }

    public static void getFriendHotList(String lastId, boolean isHot, String classifyCode, String areacode,
            NetCallback callback) {
        // areacode is added only when TextUtils.isEmpty is false for it. isHot becomes "1" or "0",
        // and userid is the session user.
        String url = ApiUrls.friendHotListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        if (!TextUtils.isEmpty(areacode)) {
            params.put("areacode", areacode);
        }
        params.put("isHot", isHot ? "1" : "0");
        params.put("userid", UserSession.getUserId());
        // classifycode is left out both when empty and when it is the literal all, so "all" and ""
        // produce the same request. For example, "news" sends classifycode=news.
        if (!TextUtils.isEmpty(classifyCode) && !classifyCode.equals("all")) {
            params.put("classifycode", classifyCode);
        }
        params.put("pagesize", "20");
        HttpHelper.getWithToken(url, params, callback);
    }

    /**
     * No user id is sent: the body carries only idcard, mobile and name, turned into a body by
     * buildSignedJson.
     */
    public static void register(String idCard, String mobile, String name, NetTypedCallback callback) {
        String url = ApiUrls.registerUrl();
        Map<String, String> params = new HashMap<>();
        params.put("idcard", idCard);
        params.put("mobile", mobile);
        params.put("name", name);
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * 压缩后上传图片
     */
    public static void compressAndUpload(String path, int type, String fileName, StringCallback callback) {
        // Compression reports back through the listener. On success the compressed file is
        // uploaded to the same image/type/upload.html URL that uploadBitmapImage uses. uploadImage
        // forwards here.
        ImageLoader2.compress(path, new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                HttpHelper.uploadFile(ApiUrls.OPEN_API_URL + "image/" + String.valueOf(type) + "/upload.html",
                        fileName, file, callback);
            }

            @Override
            public void onError(Throwable e) {
                // On compression failure a toast is shown and the caller's callback receives no
                // call on this path, whereas uploadBitmapImage calls onError.
                ToastUtils.show("图片压缩失败。");
            }

            @Override
            public void onStart() {}
        });
    }

    /**
     * id and the session user's userid go into a Map that buildSignedJson turns into the body.
     */
    public static void shieldCircle(String id, NetCallback callback) {
        String url = ApiUrls.circleShieldUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * memberListUrl takes id before code, the reverse of this method's argument order. Callers
     * pass code first, but the URL builder sees id first.
     */
    public static void getMemberList(String code, String id, String type, StringCallback callback) {
        HttpHelper.getWithToken(ApiUrls.memberListUrl(id, code, type), new HashMap<>(), callback);
    }

    /**
     * The only pair is the session user's id; the method takes no other input.
     */
    public static void getShopLogin(NetCallback callback) {
        String url = ApiUrls.shopLoginUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * themealias is put as given next to id and the session userid, and the Map goes through
     * buildSignedJson.
     */
    public static void removeThemeCircle(String id, String themeAlias, StringCallback callback) {
        String url = ApiUrls.themeCircleRemoveUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("themealias", themeAlias);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * Passes an empty tag, which sends getDetailTagged down its plain getWithToken branch.
     */
    public static void getDetail(String id, String type, StringCallback callback) {
        getDetailTagged(id, "", type, callback);
    }

    /**
     * Passes an empty helpMobile, so updateHelpStatus sends no helpMoblie key.
     */
    public static void updateHelpRecordStatus(String id, int status, boolean urge, StringCallback callback) {
        updateHelpStatus(id, status, urge, "", callback);
    }

    /**
     * The same id-plus-session-user body as shieldCircle, built with buildSignedJson and posted to
     * submitByIdUrl.
     */
    public static void submitById(String id, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        String body = HttpHelper.buildSignedJson(params);
        HttpHelper.postJson(ApiUrls.submitByIdUrl(), body, callback);
    }

    public static void getDetailTagged(String id, String tag, String type, StringCallback callback) {
        // detailUrl takes id then type, matching this method's first and third arguments. No pairs
        // are added, so the tag is the only difference between the two branches below.
        String url = ApiUrls.detailUrl(id, type);
        HashMap<String, String> params = new HashMap<>();
        // An empty or null tag uses the plain token GET; any other tag goes through getWithParamsTagged.
        if (TextUtils.isEmpty(tag)) {
            HttpHelper.getWithToken(url, params, callback);
        } else {
            HttpHelper.getWithParamsTagged(url, params, callback, tag);
        }
    }

    public static void updateHelpStatus(String id, int status, boolean urge, String helpMobile,
            StringCallback callback) {
        // status is stored as an Integer, a JSON number, while urgeNum, when urge is true, is the
        // string "true". With urge false the key is absent rather than false. The key helpMoblie
        // is spelled as in submitPovertyHelp and saveInterview.
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        params.put("id", id);
        if (urge) {
            params.put("urgeNum", "true");
        }
        if (!TextUtils.isEmpty(helpMobile)) {
            params.put("helpMoblie", helpMobile);
        }
        // For example, status 3 with urge false and an empty mobile gives a body holding only
        // userid, id and status:3.
        params.put("status", Integer.valueOf(status));
        String body = HttpHelper.signJson(params);
        HttpHelper.postJson(ApiUrls.modifyPovertyStatusUrl(), body, callback);
    }

    /**
     * The URL is verifyCodeUrl plus the account, .html and the code as the query yzm, joined by
     * concatenation; account a and code 1234 give ...a.html?yzm=1234. verifyLoginCode forwards
     * here.
     */
    public static void verifyCode(String account, String code, StringCallback callback) {
        HttpHelper.getAsync(ApiUrls.verifyCodeUrl() + account + ".html?yzm=" + code, callback);
    }

    /**
     * Both user ids come from the caller; no session value is read.
     */
    public static void checkFollow(String userId, String followId, StringCallback callback) {
        String url = ApiUrls.followCheckUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("followid", followId);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getAreaTypeInfo(String areacode, String type, StringCallback callback) {
        // String.replace swaps every occurrence of the {areacode} and {type} placeholders. A null
        // areacode or type makes replace throw NullPointerException before any request is made.
        HttpHelper.getAsync(ApiUrls.areaTypeUrl().replace("{areacode}", areacode).replace("{type}", type), callback);
    }

    public static void getHtmlPage(String id, String type, StringCallback callback) {
        // Goes straight to OkHttpUtils instead of HttpHelper, with two headers of its own: HTML in
        // UTF-8 and a Chinese language preference. The response text is handed to the callback
        // unchanged.
        String url = ApiUrls.htmlPageUrl(id, type);
        OkHttpUtils.get().url(url).addHeader("Accept", "text/html;charset=UTF-8")
                .addHeader("Accept-Language", "zh-CN,zh;q=0.9").build().execute(callback);
    }

    public static void getItemDetail(String id, StringCallback callback) {
        HttpHelper.getWithToken(ApiUrls.itemDetailUrl(id), new HashMap<>(), callback);
    }

    public static void getLocalList(String id, String lastId, String pageSize, StringCallback callback) {
        // The areacode comes from the saved citycode preference, with UserSession.defaultCityCode
        // passed as the default. It is not an argument, so callers cannot pick another area.
        String areacode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        String url = ApiUrls.friendPraiseListUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("lastid", lastId);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    /**
     * Only the session user id is posted; the method takes no other input.
     */
    public static void refreshUser(StringCallback callback) {
        String url = ApiUrls.userRefreshUrl();
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getNearbyShops(String x, String y, String page, String pageSize, String industry,
            String categories, String areacode, String source, int isRadius, StringCallback callback) {
        // The seven string arguments are always put, and source is added only when
        // StringUtils.isEmpty is false for it.
        String url = ApiUrls.nearbyShopsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("x", x);
        params.put("y", y);
        params.put("industry", industry);
        params.put("categories", categories);
        params.put("areacode", areacode);
        if (!StringUtils.isEmpty(source)) {
            params.put("source", source);
        }
        // isRadius is sent only when it equals 1, as "1". Any other value, including the 0 passed
        // by getShops, leaves the key out.
        if (isRadius == 1) {
            params.put("isRadius", "" + isRadius);
        }
        HttpHelper.getWithToken(url, params, callback);
    }

    /**
     * userId and partyMemberId are camel case here; the Map goes through buildSignedJson.
     */
    public static void submitDeclaration(String declaration, String partyMemberId, StringCallback callback) {
        String url = ApiUrls.declarationUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getUserId());
        params.put("declaration", declaration);
        params.put("partyMemberId", partyMemberId);
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    public static void getStatList(String part1, String part2, String part3, String part4, String part5,
            String page, String pageSize, StringCallback callback) {
        // The five parts go to statListUrl to form the path, and only paging is sent as pairs.
        // getStatDetailList is the same apart from its URL builder.
        String url = ApiUrls.statListUrl(part1, part2, part3, part4, part5);
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getShops(String x, String y, String page, String pageSize, String industry,
            String categories, String areacode, String source, StringCallback callback) {
        // Delegates with isRadius 0, so the request never carries isRadius.
        getNearbyShops(x, y, page, pageSize, industry, categories, areacode, source, 0, callback);
    }

    public static void joinCircle(String circleType, String userId, String circleId, StringCallback callback) {
        // Uses the same three keys and signing as leaveCircle; only the URL differs,
        // friendCollectionUrl here and friendCollectionCancelUrl there.
        String url = ApiUrls.friendCollectionUrl();
        Map<String, String> params = new HashMap<>();
        params.put("circletype", circleType);
        params.put("userid", userId);
        params.put("circleid", circleId);
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * Whether the user collected the news: data.collectionFlag ("true"/"false").
     */
    public static void getUserLists(String newsId, String userId, StringCallback callback) {
        // newsId is sent under the key circleid, the same key getByRegion uses for its post id.
        Map<String, String> params = new HashMap<>();
        params.put("circleid", newsId);
        params.put("userid", userId);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "friend/collection/state.html", params, callback);
    }

    /**
     * Publishes an article (cms) to a channel and column of a region: data.info.
     */
    public static void publishCms(String id, String title, String content, String sourceId, List<String> attachid,
            String type, String region, String channelalias, String columnalias, String userId, String author,
            String cmstype, StringCallback callback) {
        // Every key is put unconditionally, id included. attachid is a List, so it becomes a JSON
        // array in the signed body. publishInfo forwards all twelve values here unchanged.
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("title", title);
        params.put("content", content);
        params.put("sourceid", sourceId);
        params.put("attachid", attachid);
        params.put("type", type);
        params.put("region", region);
        params.put("channelalias", channelalias);
        params.put("columnalias", columnalias);
        params.put("userid", userId);
        params.put("author", author);
        params.put("cmstype", cmstype);
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "cms/publish.html", HttpHelper.signJson(params), callback);
    }

    public static void publishInfo(String id, String title, String content, String sourceId, List<String> attachid,
            String type, String region, String channelalias, String columnalias, String userId, String author,
            String cmstype, StringCallback callback) {
        publishCms(id, title, content, sourceId, attachid, type, region, channelalias, columnalias, userId, author,
                cmstype, callback);
    }

    /**
     * One page of the videos after the cursor (lastid; "0" for the first page) of a category
     * (classifycode, "all" for every one): data.friends, data.lastid.
     */
    public static void getFriendList(String lastId, boolean all, String classifyCode, String keyword,
            StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        // A lastId of "0" is sent as "", so callers can pass "0" for the first page. Any other
        // value, null included, is sent as given.
        params.put("lastid", "0".equals(lastId) ? "" : lastId);
        // classifycode is "" when all is true or classifyCode is "all". For example, all false
        // with "news" sends news, and all false with "all" sends "". pagesize is fixed at "10".
        params.put("classifycode", all || "all".equals(classifyCode) ? "" : classifyCode);
        params.put("keyword", keyword);
        params.put("pagesize", "10");
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "friend/video/list.html", params, callback);
    }

    /**
     * The videos of the users the user follows in an area: data.friends, data.lastid.
     */
    public static void getFocusFriends(String userId, String areaCode, String lastId, String keyword,
            StringCallback callback) {
        // No pagesize is sent. lastId "0" becomes "", and keyword is put even when null.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("areacode", areaCode);
        params.put("lastid", "0".equals(lastId) ? "" : lastId);
        params.put("keyword", keyword);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "friend/focus/list.html", params, callback);
    }

    /**
     * Whether the user liked the post: data.ispraise.
     */
    public static void queryPraise(String circleId, String areaCode, String userId, StringCallback callback) {
        // remarktype is fixed at "0". checkPraise asks about a like on friend/praise/check.html
        // without this key.
        Map<String, String> params = new HashMap<>();
        params.put("circleid", circleId);
        params.put("areacode", areaCode);
        params.put("userid", userId);
        params.put("remarktype", "0");
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "friend/circle/praise.html", params, callback);
    }

    /**
     * Likes (remarktype 0) a post: data.remark.
     */
    public static void addPraise(String content, String userId, String circleId, int remarkType, String themeAlias,
            StringCallback callback) {
        // remarktype is sent as text built by concatenation (0 gives "0"), while
        // addCircleRemarkTagged stores it as a JSON number. This method also logs no Analytics
        // event.
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("userid", userId);
        params.put("circleid", circleId);
        params.put("remarktype", "" + remarkType);
        params.put("themealias", themeAlias);
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "friend/remark/save.html", HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * Reminds the users ("0": everyone of the user's area) to watch a video.
     */
    public static void inviteUsers(List<String> userIds, String circleId, StringCallback callback) {
        // userids is a List and becomes a JSON array. The session user goes out as userid, not as
        // inviteUserid as in inviteToCircle.
        JSONObject params = new JSONObject();
        params.put("userids", userIds);
        params.put("circleid", circleId);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "friend/video/remind.html", HttpHelper.signJson(params), callback);
    }

    /**
     * One page of the local news of a channel (all channels when empty) in an area: data.list.
     */
    public static void getNewsList(String channelAlias, String areaCode, int page, int pageSize, StringCallback callback) {
        // page and pageSize become text by concatenation, and channelalias is put even when empty
        // or null.
        Map<String, String> params = new HashMap<>();
        params.put("channelalias", channelAlias);
        params.put("areacode", areaCode);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "news/list.html", params, callback);
    }

    /**
     * One page of an area's posts of a kind (type) after the cursor lastid: data.friends, data.lastid.
     */
    public static void getFriendList(String lastId, String areaCode, String pageSize, String number, String type,
            StringCallback callback) {
        // This overload is told apart from the video list by its parameter types. lastId "0"
        // becomes "", and number and type are put as given. getFilteredList posts to the same
        // friend/list.html path.
        Map<String, String> params = new HashMap<>();
        params.put("lastid", "0".equals(lastId) ? "" : lastId);
        params.put("areacode", areaCode);
        params.put("pagesize", pageSize);
        params.put("number", number);
        params.put("type", type);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "friend/list.html", params, callback);
    }

    /**
     * One page of an area's posts of a theme (code) after the cursor lastid: data.friends, data.lastid.
     */
    public static void getFilteredList(String areaCode, String lastId, String pageSize, String tag, String code,
            StringCallback callback) {
        // code is sent under themealias, and lastId "0" becomes "". Unlike the other
        // friend/list.html call, this one carries the caller's tag through getWithParamsTagged.
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        params.put("lastid", "0".equals(lastId) ? "" : lastId);
        params.put("pagesize", pageSize);
        params.put("themealias", code);
        HttpHelper.getWithParamsTagged(ApiUrls.apiBaseUrl + "friend/list.html", params, callback, tag);
    }

    /**
     * The village head's figures (村支书统计) of an area: data.
     */
    public static void getCunZhiStatistics(String areaCode, StringCallback callback) {
        // One pair, areacode, on a fixed path under apiBaseUrl.
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "statistics/cunzhi.html", params, callback);
    }

    /**
     * The current user's volunteer identity: data holds orgName and regionName, or nothing when the
     * user is no volunteer.
     */
    public static void getVolunteerInfo(StringCallback callback) {
        // userid comes only from UserSession; the callback is the only argument.
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        HttpHelper.getWithToken(ApiUrls.volunteerInfoUrl(), params, callback);
    }

    /**
     * The party members paired with a household (联户党员), each with the help measures given: data.list.
     */
    public static void getRecordsOf(String povertyId, NetTypedCallback callback) {
        // povertyId is sent under that camel-case key, which differs from the povertyIdCard key
        // other calls send.
        Map<String, String> params = new HashMap<>();
        params.put("povertyId", povertyId);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "visit/helpman/list.html", params, callback);
    }

    /**
     * A masses household's archive (群众档案): data.poverty.
     */
    public static void getInfoByCode(String id, NetTypedCallback callback) {
        // The id is sent as a pair on a fixed path rather than inside the URL.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "visit/masses/info.html", params, callback);
    }

    /**
     * The service centre of an area and its party secretary: data.lifeServicesPo, data.userPo.
     */
    public static void getByAreaAndLocation(String region, NetTypedCallback callback) {
        // region is the only pair; getGroups also sends region, together with groupType 1.
        Map<String, String> params = new HashMap<>();
        params.put("region", region);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "visit/village/info.html", params, callback);
    }

    /**
     * Whether the user liked a visit record: data.ispraise (1 or 0).
     */
    public static void getByPath(String recordId, NetCallback callback) {
        // recordid and the session user's userid are sent with remarktype fixed at "0", mirroring
        // queryPraise for posts.
        Map<String, String> params = new HashMap<>();
        params.put("recordid", recordId);
        params.put("userid", UserSession.getUserId());
        params.put("remarktype", "0");
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "record/praise/check.html", params, callback);
    }

    /**
     * The paging pairs are strings given by the caller, not converted from ints.
     */
    public static void getStatDetailList(String part1, String part2, String part3, String part4, String part5,
            String page, String pageSize, StringCallback callback) {
        String url = ApiUrls.statDetailListUrl(part1, part2, part3, part4, part5);
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getShopCount(String industry, String categories, String areacode, String verifyStatus,
            StringCallback callback) {
        // industry, categories and areacode are always put, and verifyStatus only when non-empty.
        String url = ApiUrls.shopCountUrl();
        Map<String, String> params = new HashMap<>();
        params.put("industry", industry);
        params.put("categories", categories);
        params.put("areacode", areacode);
        if (!StringUtils.isEmpty(verifyStatus)) {
            params.put("verifyStatus", verifyStatus);
        }
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void leaveCircle(String circleType, String userId, String circleId, StringCallback callback) {
        // The body matches joinCircle key for key; only the URL tells the two apart.
        String url = ApiUrls.friendCollectionCancelUrl();
        Map<String, String> params = new HashMap<>();
        params.put("circletype", circleType);
        params.put("userid", userId);
        params.put("circleid", circleId);
        HttpHelper.postJson(url, HttpHelper.buildSignedJson(params), callback);
    }

    public static void applyService(String serviceId, String address, String longitude, String latitude,
            StringCallback callback) {
        // userid comes from UserSession, and the four location fields are put as given strings.
        // uploadLocation sends the same serviceid, address, longitude and latitude keys without
        // userid to another path.
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("serviceid", serviceId);
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        String body = HttpHelper.buildSignedJson(params);
        HttpHelper.postJson(ApiUrls.serviceApplyUrl(), body, callback);
    }

    public static void getCircleDetail(String id, String circleType, String userId, NetCallback callback) {
        // buildPath puts userId, circleType and id into the path in that order, and the same three
        // values are sent again as pairs.
        String url = ApiUrls.circleDetailUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("circletype", circleType);
        params.put("userid", userId);
        HttpHelper.getWithToken(HttpHelper.buildPath(url, new String[]{userId, circleType, id}), params, callback);
    }

    public static void createOrder(String region, String mobile, String buyName, String buyId, String orderAmount,
            String sourceId, String goodsName, StringCallback callback) {
        // ORDER_URL is a constant, not a method call. The seven pairs mix lower-case buyid and
        // buyname with camel-case orderAmount and goodsName.
        String url = ApiUrls.ORDER_URL;
        JSONObject params = new JSONObject();
        params.put("region", region);
        params.put("mobile", mobile);
        params.put("buyid", buyId);
        params.put("orderAmount", orderAmount);
        params.put("buyname", buyName);
        params.put("goodsName", goodsName);
        params.put("sourceid", sourceId);
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getServiceDetail(String serviceId, NetTypedCallback callback) {
        // serviceId appears both in the URL from serviceDetailUrl and as the serviceid pair,
        // alongside the session user's id.
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        params.put("serviceid", serviceId);
        HttpHelper.getWithToken(ApiUrls.serviceDetailUrl(serviceId), params, callback);
    }

    /**
     * 乡亲帮乡亲：the partner activity the mobile's user is in, data.friendactivity (id, region,
     * regionName).
     */
    public static void getParterInfo(String mobile, NetCallback callback) {
        // mobile is the only pair, sent on parterInfoUrl through getWithToken.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpHelper.getWithToken(ApiUrls.parterInfoUrl(), params, callback);
    }

    public static void getMechanismUser(String id, String mobile, NetCallback callback) {
        // The path is mechanismRegionUrl plus id and user. getMechanismUserByDic builds the same
        // path but reads it through getWithToken with two more pairs.
        String url = HttpHelper.buildPath(ApiUrls.mechanismRegionUrl(), new String[]{id, "user"});
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        HttpHelper.postWithCache(url, params, true, callback);
    }

    public static void saveFavor(String id, String remark, String favorType, String money, String favorTime,
            String userId, String type, NetCallback callback) {
        JSONObject params = new JSONObject();
        // An empty id leaves the key out, so the body carries no id. id must not be null, since
        // isEmpty is called on it directly.
        if (!id.isEmpty()) {
            params.put("id", id);
        }
        params.put("remark", remark);
        params.put("money", money);
        params.put("favortime", favorTime);
        params.put("userid", userId);
        params.put("favortype", favorType);
        params.put("type", type);
        String body = HttpHelper.signJson(params);
        HttpHelper.postJson(ApiUrls.favorSaveUrl(), body, callback);
    }

    /**
     * The caller's userId is the only pair; no session value is read.
     */
    public static void getUserStatus(String userId, StringCallback callback) {
        String url = ApiUrls.userStatusUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getMechanismUserByDic(String id, String mobile, String groupCode, String dicValue,
            NetCallback callback) {
        // The path is the same as getMechanismUser's, but the request goes through getWithToken
        // with groupcode and dicValue added.
        String url = HttpHelper.buildPath(ApiUrls.mechanismRegionUrl(), new String[]{id, "user"});
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("groupcode", groupCode);
        params.put("dicValue", dicValue);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void follow(String followId, String userId, StringCallback callback) {
        // followid and userid are both caller-supplied. unfollow builds an identical body for
        // unfollowUrl, and cancelFollow and cancelFollowUser forward there.
        String url = ApiUrls.followUrl();
        JSONObject params = new JSONObject();
        params.put("followid", followId);
        params.put("userid", userId);
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void shareApp(String appId, String page, NetTypedCallback callback) {
        // isShare is fixed at "1". userid and mobile come from UserSession, and appid and page
        // from the caller.
        Map<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("userid", UserSession.getUserId());
        params.put("mobile", UserSession.getMobile());
        params.put("isShare", "1");
        params.put("page", page);
        String body = HttpHelper.buildSignedJson(params);
        HttpHelper.postJson(ApiUrls.appShareUrl(), body, callback);
    }

    /**
     * 获取短信验证码
     */
    public static void getVerifyCode(String mobile, NetCallback callback) throws NetException {
        // mobile becomes part of the URL via yzmPageUrl, and codeLength is fixed at "4".
        String url = ApiUrls.yzmPageUrl(mobile);
        Map<String, String> params = new HashMap<>();
        params.put("codeLength", "4");
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void unfollow(String followId, String userId, StringCallback callback) {
        String url = ApiUrls.unfollowUrl();
        JSONObject params = new JSONObject();
        params.put("followid", followId);
        params.put("userid", userId);
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    /**
     * 发起话题
     */
    public static void publishTheme(String themeAlias, String classifyCode, String title, String region,
            String introduction, List<String> attachIds, NetCallback callback) {
        // classifyCode is camel case while themealias, attachid and userid are lower case.
        // attachIds becomes a JSON array in the signed body.
        String url = ApiUrls.friendTopicPageUrl();
        JSONObject params = new JSONObject();
        params.put("themealias", themeAlias);
        params.put("classifyCode", classifyCode);
        params.put("title", title);
        params.put("region", region);
        params.put("introduction", introduction);
        params.put("attachid", attachIds);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getCirclePraiseList(String userId, String circleId, String lastId, String tag,
            NetCallback callback) {
        // Delegates with an empty topicId, which TextUtils.isEmpty treats as absent, so no topicId
        // pair is sent.
        getCirclePraiseListByTopic(userId, circleId, lastId, tag, "", callback);
    }

    public static void submitPovertyHelp(String povertyIdCard, NetCallback callback) {
        // povertyType is the string "2" and helpMoblie is the session mobile; the card number is
        // the only input from the caller.
        String url = ApiUrls.povertyHelpUrl();
        JSONObject params = new JSONObject();
        params.put("povertyIdCard", povertyIdCard);
        params.put("povertyType", "2");
        params.put("helpMoblie", UserSession.getMobile());
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void deleteRemark(String id, String userId, StringCallback callback) {
        // Both values come from the caller, and the body goes through signJson.
        String url = ApiUrls.remarkDeleteUrl();
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("id", id);
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getCirclePraiseListByTopic(String userId, String circleId, String lastId, String tag,
            String topicId, NetCallback callback) {
        // userId appears in the URL through friendCirclePraiseUrl and again as the userid pair
        // when non-empty. pagesize is fixed at "20".
        String url = ApiUrls.friendCirclePraiseUrl(userId, circleId);
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("pagesize", "20");
        if (!StringUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        HttpHelper.getWithParamsTagged(url, params, callback, tag);
    }

    public static void saveInterview(String id, String content, List<String> attachIds, String povertyIdCard,
            String helpMobile, String userId, String address, String infoType, String areacode, String povertyType,
            String interviewType, NetCallback callback) {
        // povertyIdCard and id are added only when non-empty. The other eight fields, helpMoblie
        // included, are always put, and attachid becomes a JSON array.
        String url = ApiUrls.interviewSaveUrl();
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("attachid", attachIds);
        if (!StringUtils.isEmpty(povertyIdCard)) {
            params.put("povertyIdCard", povertyIdCard);
        }
        params.put("helpMoblie", helpMobile);
        params.put("userid", userId);
        params.put("address", address);
        params.put("infotype", infoType);
        params.put("povertyType", povertyType);
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("areacode", areacode);
        params.put("interviewType", interviewType);
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void removeRecord(String id, StringCallback callback) {
        // The session user and the id are the whole body.
        String url = ApiUrls.recordRemoveUrl();
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        params.put("id", id);
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getCirclePraiseInfoList(String userId, String circleId, String lastId, String topicId,
            NetCallback callback) {
        // Differs from getCirclePraiseListByTopic by the fixed infotype "2" and by using
        // getWithToken with no tag.
        String url = ApiUrls.friendCirclePraiseUrl(userId, circleId);
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("pagesize", "20");
        params.put("infotype", "2");
        if (!StringUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void recordShare(String shareUserId, String region, String shareUrl, StringCallback callback) {
        // shareuserid, region and the shared url are all caller-supplied; no session value is
        // read.
        String url = ApiUrls.shareRecordUrl();
        JSONObject params = new JSONObject();
        params.put("shareuserid", shareUserId);
        params.put("region", region);
        params.put("url", shareUrl);
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void addRecordRemark(String content, String remarkType, String recordId, String mentionId,
            StringCallback callback) {
        // remarkType is a String here and goes in as given, unlike the int remark types of the
        // circle remark calls. mentionid is added only when non-empty.
        String url = ApiUrls.recordRemarkUrl();
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        params.put("content", content);
        params.put("remarktype", remarkType);
        params.put("recordid", recordId);
        if (!StringUtils.isEmpty(mentionId)) {
            params.put("mentionid", mentionId);
        }
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getMyThemeList(int page, int pageSize, String areacode, String themeAlias,
            StringCallback callback) {
        // The session user id is read twice, once to build the URL and once for the userid pair.
        String url = ApiUrls.myThemeListUrl(UserSession.getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("userid", UserSession.getUserId());
        params.put("areacode", areacode);
        params.put("themealias", themeAlias);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void cancelPovertyHelp(String userId, String povertyIdCard, String povertyType,
            NetCallback callback) {
        // povertyType comes from the caller here, whereas submitPovertyHelp fixes it at "2".
        JSONObject params = new JSONObject();
        params.put("povertyIdCard", povertyIdCard);
        params.put("userid", userId);
        params.put("povertyType", povertyType);
        String body = HttpHelper.signJson(params);
        HttpHelper.postJson(ApiUrls.povertyHelpCancelUrl(), body, callback);
    }

    public static void getCircleInfo(String id, NetCallback callback) {
        HttpHelper.getWithToken(ApiUrls.circleInfoUrl(id), new HashMap<>(), callback);
    }

    public static void addTradeOrder(String addUserId, String buyId, String sellId, String mobile, String itemId,
            String itemNum, String addressId, String sendType, StringCallback callback) {
        // The body is params.toString(), not signJson. It is posted through OkHttpUtils.postString
        // with a JSON media type, bypassing HttpHelper.
        JSONObject params = new JSONObject();
        params.put("adduserid", addUserId);
        params.put("buyId", buyId);
        params.put("sellId", sellId);
        params.put("mobile", mobile);
        params.put("itemId", itemId);
        params.put("itemNum", itemNum);
        params.put("addressId", addressId);
        params.put("sendtype", sendType);
        OkHttpUtils.postString().content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url("https://trade.example/app/trade/addTradeOrder.html").build().execute(callback);
    }

    public static void getWechatPayParams(String outTradeNo, String userId, StringCallback callback) {
        // trade_type is fixed at APP and openid at "0", and domainurl is the constant
        // ApiUrls.DOMAIN_URL. The request goes through getWithToken on a path under PAY_URL.
        String url = ApiUrls.PAY_URL + "/YOUR_WECHAT_APP_ID.html";
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", outTradeNo);
        params.put("userid", userId);
        params.put("trade_type", "APP");
        params.put("openid", "0");
        params.put("domainurl", ApiUrls.DOMAIN_URL);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getTopList(String type, String id, NetCallback callback) {
        // topListUrl takes id before type, the reverse of this method's parameters. The first page
        // of 10 is always requested.
        String url = ApiUrls.topListUrl(id, type);
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "10");
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void checkAccount(String account, StringCallback callback) {
        // type is fixed at mobile, so the account is checked as a mobile number.
        String url = ApiUrls.accountCheckUrl();
        Map<String, String> params = new HashMap<>();
        params.put("type", "mobile");
        params.put("account", account);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getMyPovertyList(NetTypedCallback callback) {
        // Both pairs come from UserSession or constants: the session mobile and povertyType "2".
        // getCadreInfo sends the same two pairs to cadrePartUrl.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", UserSession.getMobile());
        params.put("povertyType", "2");
        HttpHelper.getWithToken(ApiUrls.myPovertyListUrl(), params, callback);
    }

    public static void getUserPublishList(String id, String lastId, String tag, NetCallback callback) {
        // pagesize is fixed at "20", and the tag goes to getWithParamsTagged.
        String url = ApiUrls.userPublishUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("pagesize", "20");
        HttpHelper.getWithParamsTagged(url, params, callback, tag);
    }

    public static void getAllPartyMembers(String areacode, String branchId, String page, String pageSize,
            NetCallback callback) throws NetException, IOException {
        // buildPath receives four segments, the last being all/list, which carries its own slash.
        // getPartyMembers uses list instead and fixes the paging.
        String url = HttpHelper.buildPath(ApiUrls.partyOrgUrl(),
                new String[]{areacode, "partymember", branchId, "all/list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getHelpConfig(StringCallback callback) {
        // getAsync with only the URL from helpConfigUrl.
        HttpHelper.getAsync(ApiUrls.helpConfigUrl(), callback);
    }

    public static void getUserCircleList(String id, String lastId, String userId, String tag,
            NetCallback callback) {
        // pagesize is fixed at "20". userid is added only when non-empty, while id shapes the URL.
        String url = ApiUrls.userCircleListUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("pagesize", "20");
        if (!StringUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        HttpHelper.getWithParamsTagged(url, params, callback, tag);
    }

    public static void getPartyMembers(String areacode, String branchId, NetCallback callback)
            throws NetException, IOException {
        // Always requests the first page of 20.
        String url = HttpHelper.buildPath(ApiUrls.partyOrgUrl(), new String[]{areacode, "partymember", branchId, "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "20");
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void publishArticle(String id, String title, String content, String attachId, List coverImages,
            String infoType, String areacode, String channelAlias, String columnAlias, String userId,
            StringCallback callback) {
        // Passes author "" and cmsType "1", so saveArticle adds neither author nor state.
        saveArticle(id, title, content, attachId, coverImages, infoType, areacode, channelAlias, columnAlias, userId,
                "", "1", callback);
    }

    public static void getMechanismUserList(String id, String type, NetCallback callback) {
        // Uses mechanismRegionBaseUrl, not the mechanismRegionUrl of getMechanismUser, with the
        // path id/user/type/list and a fixed first page of 50.
        String url = HttpHelper.buildPath(ApiUrls.mechanismRegionBaseUrl(), new String[]{id, "user", type, "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "50");
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getPartyOrg(String areacode, NetCallback callback) {
        // The only path segment is areacode, and false is passed as getWithCache's second
        // argument.
        HttpHelper.getWithCache(HttpHelper.buildPath(ApiUrls.partyOrgUrl(), new String[]{areacode}), false,
                callback);
    }

    public static void saveArticle(String id, String title, String content, String attachId, List coverImages,
            String infoType, String areacode, String channelAlias, String columnAlias, String userId, String author,
            String cmsType, StringCallback callback) {
        String url = ApiUrls.articleSaveUrl();
        JSONObject params = new JSONObject();
        // id is added only when non-empty, so a save without an id sends no id key. The attachment
        // key here is attacheid, while publishCms uses attachid.
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("title", title);
        params.put("content", content);
        params.put("attacheid", attachId);
        params.put("coverimg", coverImages);
        params.put("infotype", infoType);
        params.put("areacode", areacode);
        params.put("channelalias", channelAlias);
        params.put("columnalias", columnAlias);
        params.put("userid", userId);
        params.put("cmsType", cmsType);
        // cmsType "2" adds state "2". Any other value, such as the "1" from publishArticle, sends
        // no state.
        if ("2".equals(cmsType)) {
            params.put("state", "2");
        }
        if (!StringUtils.isEmpty(author)) {
            params.put("author", author);
        }
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getAreaList(String areacode, String page, String pageSize, StringCallback callback) {
        // areacode and the paging strings are put as given.
        String url = ApiUrls.areaListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getMemberDetail(String id, String type, NetCallback callback) throws NetException {
        // The path segments are type then id, the reverse of the parameter order.
        HttpHelper.getAsync(HttpHelper.buildPath(ApiUrls.memberDetailUrl(), new String[]{type, id}), callback);
    }

    public static void addCircleRemark(String content, String userId, String circleId, int remarkType,
            String themeAlias, NetCallback callback) {
        // Delegates with an empty tag, so the remark is posted with postJson.
        addCircleRemarkTagged(content, userId, circleId, "", remarkType, themeAlias, callback);
    }

    public static void getUserHome(NetCallback callback) {
        String url = ApiUrls.userHomeUrl();
        String userId = UserSession.getUserId();
        // The userid query is appended by hand to userHomeUrl, and the whole string goes to
        // getAsync.
        HttpHelper.getAsync(new StringBuilder().append(url).append("?userid=" + userId).toString(), callback);
    }

    public static void getPovertyById(String id, NetCallback callback) {
        // The id is given both to povertyByIdUrl and to replace, which fills any {id} placeholder
        // left in the returned URL.
        HttpHelper.getWithToken(ApiUrls.povertyByIdUrl(id).replace("{id}", id), new HashMap<>(), callback);
    }

    public static void addCircleRemarkTagged(String content, String userId, String circleId, String tag,
            int remarkType, String themeAlias, NetCallback callback) {
        // Logs one Analytics event for each known type before building the request: 0 gives
        // friend_like, 1 friend_comment and 2 friend_reply. Other values log nothing but are still
        // posted.
        if (remarkType == 0) {
            Analytics.onEvent("friend_like");
        } else if (remarkType == 1) {
            Analytics.onEvent("friend_comment");
        } else if (remarkType == 2) {
            Analytics.onEvent("friend_reply");
        }
        String url = ApiUrls.friendInfoRemarkUrl();
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("userid", userId);
        params.put("circleid", circleId);
        // remarktype goes in as an Integer, a JSON number, whereas addPraise sends it as text.
        params.put("remarktype", Integer.valueOf(remarkType));
        params.put("themealias", themeAlias);
        String body = HttpHelper.signJson(params);
        // An empty tag uses postJson; any other tag goes to postJsonTagged, whose argument order
        // puts the tag before the body.
        if (TextUtils.isEmpty(tag)) {
            HttpHelper.postJson(url, body, callback);
        } else {
            HttpHelper.postJsonTagged(url, tag, body, callback);
        }
    }

    public static void getVillagePlanList(String areacode, String lastId, String topicId, StringCallback callback) {
        // areacode is used for the URL and again as a pair. themealias is fixed to cunzhuangguihua
        // and partybranchid to "", and topicId is added only when non-empty.
        String url = ApiUrls.villagePlanListUrl(areacode);
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("themealias", "cunzhuangguihua");
        params.put("userid", UserSession.getUserId());
        params.put("lastid", lastId);
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topicId", topicId);
        }
        params.put("partybranchid", "");
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getPovertyByMobile(String mobile, int povertyType, NetTypedCallback callback) {
        // The int povertyType is turned into text; getPovertyByType forwards here.
        String url = ApiUrls.povertyByMobileUrl();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("povertyType", "" + povertyType);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void replyCircleRemark(String content, String userId, String circleId, String mentionId,
            NetCallback callback) {
        // Posts to the same friendInfoRemarkUrl as addCircleRemarkTagged, with remarktype fixed at
        // 2 and a mentionid. submitMentionRemark builds the same body for a StringCallback. No
        // Analytics event is logged here.
        String url = ApiUrls.friendInfoRemarkUrl();
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("userid", userId);
        params.put("circleid", circleId);
        params.put("remarktype", Integer.valueOf(2));
        params.put("mentionid", mentionId);
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getAreaTop(String areacode, String id, NetCallback callback) {
        // Requests the first page of 20, with areacode as a pair and the id in the URL.
        String url = ApiUrls.areaTopUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", "1");
        params.put("pagesize", "20");
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getUserPublishPage(String id, String lastId, String userId, NetCallback callback) {
        // partybranchid is always sent as "", and there is no pagesize.
        String url = ApiUrls.friendUserPublishPageUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("lastid", lastId);
        params.put("userid", userId);
        params.put("partybranchid", "");
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getPovertyFilterList(String povertyIdCard, String helpMobile, String region, int page,
            int pageSize, int order, int status, NetTypedCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Each of povertyIdCard, helpMoblie and region is added only when non-empty, while page,
        // pagesize and order are always sent.
        if (!TextUtils.isEmpty(povertyIdCard)) {
            params.put("povertyIdCard", povertyIdCard);
        }
        if (!TextUtils.isEmpty(helpMobile)) {
            params.put("helpMoblie", helpMobile);
        }
        if (!TextUtils.isEmpty(region)) {
            params.put("region", region);
        }
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("order", "" + order);
        // status 0 leaves the key out; for example, status 2 sends status=2.
        if (status != 0) {
            params.put("status", "" + status);
        }
        HttpHelper.getWithToken(ApiUrls.eventRecordListUrl(), params, callback);
    }

    public static void getUserCircles(NetCallback callback) {
        // The session user id is the only pair.
        String url = ApiUrls.userCirclesUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getUserId());
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getAreaTypeList(String areacode, String type, String page, String pageSize,
            StringCallback callback) {
        // Fills the {areacode} and {type} placeholders as getAreaTypeInfo does, but sends paging
        // pairs through getWithToken.
        String url = ApiUrls.areaTypeListUrl().replace("{areacode}", areacode).replace("{type}", type);
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getPovertyFamilyList(String id, NetTypedCallback callback) {
        // Always requests the first page of 20.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pagesize", "20");
        HttpHelper.getWithToken(ApiUrls.povertyFamilyListUrl(id), params, callback);
    }

    public static void getNearbyByLocation(int page, int pageSize, String categories, String areacode, String source,
            StringCallback callback) {
        String url = ApiUrls.nearbyShopsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        // x carries longitude and y carries latitude, both read from UserSession.position at call
        // time. getNearbyShops uses the same x/y meaning, with the caller supplying both as
        // strings.
        params.put("x", "" + UserSession.position.longitude);
        params.put("y", "" + UserSession.position.latitue);
        params.put("categories", categories);
        params.put("areacode", areacode);
        // source is put even when empty or null, unlike getNearbyShops, which skips an empty
        // source. There is no industry key here.
        params.put("source", source);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getAreaTypeCached(String type, String areacode, StringCallback callback) {
        // An empty LinkedHashMap is passed, so the request carries only what the filled-in URL
        // holds.
        HttpHelper.postWithCache(ApiUrls.areaTypeCachedUrl().replace("{areacode}", areacode).replace("{type}", type),
                new LinkedHashMap<>(), true, callback);
    }

    public static void getGroups(String region, NetTypedCallback callback) {
        // groupType is fixed at "1".
        Map<String, String> params = new HashMap<>();
        params.put("groupType", "1");
        params.put("region", region);
        HttpHelper.getWithToken(ApiUrls.groupListUrl(), params, callback);
    }

    /**
     * 在子线程中直接发起请求，结果回到主线程
     */
    public static void getNearbyServices(String categories, String region, int page, int pageSize,
            StringCallback callback) {
        try {
            // The request runs on a new Thread because OkHttp's execute blocks, and each call
            // creates its own OkHttpClient.
            new Thread() {
                @Override
                public void run() {
                    JSONObject params = new JSONObject();
                    // The position is read when the worker thread runs, not when the method is
                    // called. latitude and longitude go in as Double and page and pagesize as
                    // Integer, so all four are JSON numbers.
                    params.put("latitude", Double.valueOf(UserSession.position.latitue));
                    params.put("longitude", Double.valueOf(UserSession.position.longitude));
                    // orderby is fixed at juli and state at "1", and categories is added only when
                    // non-empty.
                    params.put("orderby", "juli");
                    params.put("page", Integer.valueOf(page));
                    params.put("pagesize", Integer.valueOf(pageSize));
                    params.put("region", region);
                    if (!StringUtils.isEmpty(categories)) {
                        params.put("categories", categories);
                    }
                    params.put("state", "1");
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                            params.toString());
                    // The body is params.toString(), posted as JSON to nearbyServiceUrl with no
                    // signing step.
                    Request request = new Request.Builder().post(requestBody).url(ApiUrls.nearbyServiceUrl()).build();
                    try {
                        Response response = client.newCall(request).execute();
                        // The body text is read on the worker thread, and the result is then
                        // posted to the main looper so the callback runs on the main thread.
                        String responseText = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Status 200 passes the body text. Any other status passes "" with
                                // that status code as the second argument.
                                if (response.code() == 200) {
                                    callback.onResponse(responseText, response.code());
                                } else {
                                    callback.onResponse("", response.code());
                                }
                            }
                        });
                    } catch (IOException e) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure reaches the caller as "" with -1, so in this
                                // method failures arrive through onResponse, not onError.
                                callback.onResponse("", -1);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取村子统计信息
     */
    public static void getStatisticsDetail(String id, StringCallback callback) {
        // The path is villageIndexUrl plus id and statistics, and false is passed to getWithCache.
        HttpHelper.getWithCache(HttpHelper.buildPath(ApiUrls.villageIndexUrl(), new String[]{id, "statistics"}),
                false, callback);
    }

    public static void getPovertyPolicy(String id, NetTypedCallback callback) {
        HttpHelper.getWithToken(ApiUrls.povertyPolicyUrl(id), new HashMap<>(), callback);
    }

    /**
     * 在子线程中直接发起请求，结果回到主线程
     */
    public static void getLifeServiceCategories(StringCallback callback) {
        // Follows the same worker-thread pattern as getNearbyServices with a fixed body: diccode
        // chuanke_lifeservice_categories and state "1", posted to dictionaryQueryUrl.
        try {
            new Thread() {
                @Override
                public void run() {
                    JSONObject params = new JSONObject();
                    params.put("diccode", "chuanke_lifeservice_categories");
                    params.put("state", "1");
                    OkHttpClient client = new OkHttpClient();
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                            params.toString());
                    Request request = new Request.Builder().post(requestBody).url(ApiUrls.dictionaryQueryUrl()).build();
                    try {
                        Response response = client.newCall(request).execute();
                        String responseText = response.body().string();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Status handling matches getNearbyServices: 200 gives the text,
                                // other codes give "" with the code, and an IOException gives ""
                                // with -1.
                                if (response.code() == 200) {
                                    callback.onResponse(responseText, response.code());
                                } else {
                                    callback.onResponse("", response.code());
                                }
                            }
                        });
                    } catch (IOException e) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse("", -1);
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取村子昨日统计信息
     */
    public static void getYesterdayStatistics(String id, StringCallback callback) {
        // This is the same URL as getStatisticsDetail; isYestodayCount=1 (key spelled as written)
        // is the only added parameter. This call goes through postWithCache with true, while
        // getStatisticsDetail uses getWithCache with false.
        String url = HttpHelper.buildPath(ApiUrls.villageIndexUrl(), new String[]{id, "statistics"});
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("isYestodayCount", "1");
        HttpHelper.postWithCache(url, params, true, callback);
    }

    public static void getClockDetail(String id, StringCallback callback) {
        HttpHelper.getWithToken(ApiUrls.clockDetailUrl(id), new HashMap<>(), callback);
    }

    public static void getClockStatistics(String groupId, String startTime, String endTime, int clockSort,
            int timeType, NetTypedCallback callback) {
        String url = ApiUrls.clockStatisticsUrl();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        // A start value with no space, such as a bare day, gets " 00:00:00" appended, while one
        // already holding a space is sent unchanged. A null startTime throws NullPointerException
        // from contains.
        String start = !startTime.contains(" ") ? startTime + " 00:00:00" : startTime;
        // The end value works the same way with " 23:59:59", so a bare day covers the whole of
        // that day.
        String end = !endTime.contains(" ") ? endTime + " 23:59:59" : endTime;
        params.put("starttime", start);
        params.put("endtime", end);
        // clockSort 0 leaves the key out, while timeType is always sent.
        if (clockSort != 0) {
            params.put("clockSort", "" + clockSort);
        }
        params.put("timeType", "" + timeType);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getMonthlyRecord(String type, String id, String year, String month, NetCallback callback) {
        // monthlyRecordUrl takes id before type, the reverse of this method's parameters; year and
        // month are sent as given.
        String url = ApiUrls.monthlyRecordUrl(id, type);
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("month", month);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getClockRule(String id, NetTypedCallback callback) {
        HttpHelper.getWithToken(ApiUrls.clockRuleUrl(id), new HashMap<>(), callback);
    }

    public static void getClockRecordList(int page, String groupId, String startDate, String endDate, int clockSort,
            int timeType, int clockState, NetTypedCallback callback) {
        String url = ApiUrls.clockRecordListUrl();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        // The times are appended unconditionally, unlike getClockStatistics, so startDate and
        // endDate are expected as bare days; a value already holding a time would end up with two.
        params.put("starttime", startDate + " 00:00:00");
        params.put("endtime", endDate + " 23:59:59");
        if (clockSort != 0) {
            params.put("clockSort", "" + clockSort);
        }
        params.put("timeType", "" + timeType);
        params.put("page", "" + page);
        // pagesize is fixed at "10".
        params.put("pagesize", "10");
        // STATE_NONE sends no state key, STATE_ERROR sends leaveStatus=1 instead of clockState,
        // and any other value is sent as clockState.
        if (clockState != AppConfig.StatusCodes.STATE_NONE) {
            if (clockState == AppConfig.StatusCodes.STATE_ERROR) {
                params.put("leaveStatus", "1");
            } else {
                params.put("clockState", "" + clockState);
            }
        }
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getRankList(String part1, String part2, String part3, StringCallback callback) {
        HttpHelper.getWithToken(ApiUrls.rankListUrl(part1, part2, part3), new HashMap<>(), callback);
    }

    public static void searchPoverty(String areacode, String keyword, int page, int pageSize,
            NetTypedCallback callback) {
        // areacode is used both for the URL and as a pair. The keyword is sent under param only
        // when non-empty, and helpmobile, lower case here, is the session mobile.
        String url = ApiUrls.povertySearchUrl(areacode);
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("param", keyword);
        }
        params.put("areacode", areacode);
        params.put("povertyType", "2");
        params.put("helpmobile", UserSession.getMobile());
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getReport(String part1, String part2, String part3, StringCallback callback) {
        HttpHelper.getWithToken(ApiUrls.reportUrl(part1, part2, part3), new HashMap<>(), callback);
    }

    public static void getTopicDetail(String id, NetTypedCallback<TopicDetailModel> callback) {
        HttpHelper.getWithToken(ApiUrls.topicDetailUrl(id), new HashMap<>(), callback);
    }

    public static void getPovertyHelpDetail(String id, NetTypedCallback callback) {
        HttpHelper.getWithToken(ApiUrls.povertyHelpDetailUrl(id), new HashMap<>(), callback);
    }

    public static void getCircleMembers(String id, String page, String pageSize, NetCallback callback) {
        // Passes its NetCallback to getCircleMembersByType, which takes a StringCallback, so
        // NetCallback is a StringCallback type. The empty circleType means no circletype pair is
        // sent.
        getCircleMembersByType(id, "", page, pageSize, callback);
    }

    public static void getPovertyCadre(String mobile, NetCallback callback) {
        String url = ApiUrls.povertyCadreBaseUrl();
        // A single fixed path segment, fupingganbu, is added to povertyCadreBaseUrl.
        String[] segments = {"fupingganbu"};
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpHelper.getWithToken(HttpHelper.buildPath(url, segments), params, callback);
    }

    public static void getAreaStatistics(String areacode, NetTypedCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        // The URL uses the session's area id while the areacode pair comes from the caller, so the
        // two can name different areas.
        HttpHelper.getWithToken(ApiUrls.areaStatisticsUrl(UserSession.getAreaId()), params, callback);
    }

    public static void getCircleMembersByType(String id, String circleType, String page, String pageSize,
            StringCallback callback) {
        // The path is circleMemberUrl plus id and list, and circletype is added only when
        // non-empty.
        String url = HttpHelper.buildPath(ApiUrls.circleMemberUrl(), new String[]{id, "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        if (!StringUtils.isEmpty(circleType)) {
            params.put("circletype", circleType);
        }
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getKnowledgeList(String id, String page, String pageSize, StringCallback callback) {
        // Uses the same path as searchKnowledge; this is the request searchKnowledge falls back to
        // when the keyword is empty.
        String url = HttpHelper.buildPath(ApiUrls.knowledgeUrl(), new String[]{id, "list"});
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getCadreInfo(NetTypedCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", UserSession.getMobile());
        params.put("povertyType", "2");
        HttpHelper.getWithToken(ApiUrls.cadrePartUrl(), params, callback);
    }

    public static void getCircleById(String id, String userId, NetCallback callback) {
        String baseUrl = ApiUrls.circleByIdUrl();
        Map<String, String> params = new HashMap<>();
        // id is the single path segment, and userid is sent as a pair.
        String url = HttpHelper.buildPath(baseUrl, new String[]{id});
        params.put("userid", userId);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void searchKnowledge(String id, String page, String pageSize, String keyword,
            StringCallback callback) {
        if (!StringUtils.isEmpty(keyword)) {
            // The keyword is wrapped in a JSON object and the object's text is Base64-encoded, so
            // q carries an encoded object with a keyword field. searchWithTag, by contrast,
            // encodes the bare keyword.
            JSONObject query = new JSONObject();
            query.put("keyword", keyword);
            String encodedQuery = Base64.encodeToString(query.toString().getBytes(), Base64.NO_WRAP);
            String url = HttpHelper.buildPath(ApiUrls.knowledgeUrl(), new String[]{id, "list"});
            Map<String, String> params = new HashMap<>();
            params.put("page", page);
            params.put("q", encodedQuery);
            params.put("pagesize", pageSize);
            HttpHelper.getWithToken(url, params, callback);
        } else {
            // An empty keyword drops q and sends the plain list request.
            getKnowledgeList(id, page, pageSize, callback);
        }
    }

    public static void getPovertyTypes(NetCallback callback) {
        HttpHelper.getWithToken(ApiUrls.povertyTypeUrl(), new HashMap<>(), callback);
    }

    public static void getArticleDetail(String id, StringCallback callback) {
        HttpHelper.getAsync(ApiUrls.articleDetailUrl(id), callback);
    }

    public static void getPartyPageByClassify(String areacode, String lastId, String type, String partyBranchId,
            String classifyCode, NetCallback callback) {
        // Uses the same path as getPartyPage but sends no pagesize, with classifycode appended by
        // hand. getPagedWithPartyBranch forwards here.
        String url = HttpHelper.buildPath(ApiUrls.partyPageUrl(), new String[]{areacode, type, "page"});
        try {
            url = url + "?lastid=" + lastId + "&userid=" + UserSession.getUserId() + "&partybranchid="
                    + partyBranchId + "&classifycode=" + classifyCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelper.getAsync(url, callback);
    }

    public static void stickItem(String id, StringCallback callback) {
        // The same id-plus-session-user body as unstickItem; only the URL differs.
        String url = ApiUrls.stickUrl();
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getYearReport(String region, StringCallback callback) {
        String url = ApiUrls.yearReportUrl();
        Map<String, String> params = new HashMap<>();
        params.put("region", region);
        // year comes from DateUtils.getCurrentYear at call time, so the caller cannot ask for
        // another year.
        params.put("year", DateUtils.getCurrentYear());
        params.put("userid", UserSession.getUserId());
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getPartyPageTagged(String areacode, String lastId, String pageSize, String type,
            String partyBranchId, String defaultType, String tag, NetCallback callback) {
        // An empty type is replaced by defaultType in the path; for example, type "" with
        // defaultType "news" gives areacode/news/page.
        String url = HttpHelper.buildPath(ApiUrls.partyPageUrl(),
                new String[]{areacode, StringUtils.isEmpty(type) ? defaultType : type, "page"});
        try {
            url = url + "?lastid=" + lastId + "&pagesize=" + pageSize + "&userid=" + UserSession.getUserId()
                    + "&partybranchid=" + partyBranchId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The finished URL and the tag go to getAsyncTagged.
        HttpHelper.getAsyncTagged(url, callback, tag);
    }

    public static void saveReleaseRecord(ReleaseRecordModel model, StringCallback callback) {
        JSONObject params = new JSONObject();
        // Every field comes from the model except userid, which is the session user, and the
        // model's mobile is sent under helpMoblie.
        params.put("eventType", model.eventType);
        params.put("eventTitle", model.eventTitle);
        params.put("content", model.content);
        params.put("publishTime", model.publishTime);
        params.put("userid", UserSession.getUserId());
        params.put("helpMoblie", model.helpMobile);
        params.put("povertyIdCard", model.povertyIdCard);
        params.put("attachid", model.attachId);
        // id is added only when non-empty, so a model without an id sends no id key.
        if (!TextUtils.isEmpty(model.id)) {
            params.put("id", model.id);
        }
        params.put("address", model.address);
        params.put("x", model.x);
        params.put("y", model.y);
        String body = HttpHelper.signJson(params);
        HttpHelper.postJson(ApiUrls.releaseRecordSaveUrl(), body, callback);
    }

    public static void getCategory(String id, StringCallback callback) {
        // The id is a path segment, and true is passed to getWithCache. The four dictionary
        // aliases below forward here.
        HttpHelper.getWithCache(HttpHelper.buildPath(ApiUrls.categoryUrl(), new String[]{id}), true, callback);
    }

    public static void getUserRank(String part1, String part2, String part3, StringCallback callback) {
        HttpHelper.getWithToken(ApiUrls.userRankUrl(part1, part2, part3), new HashMap<>(), callback);
    }

    public static void getLocalFollowList(String id, String lastId, String pageSize, StringCallback callback) {
        // Chooses the area the same way as getLocalList: the saved citycode preference, with
        // UserSession.defaultCityCode as the default.
        String areacode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        String url = ApiUrls.localFollowListUrl(id);
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("lastid", lastId);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void getColumnsByType(int type, StringCallback callback) {
        // The int type becomes text by concatenation before reaching columnUrl.
        HttpHelper.getWithCache(ApiUrls.columnUrl("" + type), true, callback);
    }

    public static void getVillageRank(String part1, String part2, String part3, NetCallback callback) {
        HttpHelper.getWithToken(ApiUrls.villageRankUrl(part1, part2, part3), new HashMap<>(), callback);
    }

    public static void deleteOrder(String id, NetCallback callback) {
        JSONObject params = new JSONObject();
        // The URL comes from the method orderUrl(), while createOrder posts to the constant
        // ORDER_URL.
        String url = ApiUrls.orderUrl();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    public static void getWholeCategory(String id, StringCallback callback) {
        // ?whole=1 is appended after buildPath, so the path matches getCategory's and only the
        // query differs.
        HttpHelper.getWithCache(HttpHelper.buildPath(ApiUrls.categoryUrl(), new String[]{id}) + "?whole=1", true,
                callback);
    }

    public static void getCityCode(String cityName, StringCallback callback) {
        // The cityname key is the same one getCityByName sends, but this call uses getWithToken.
        String url = ApiUrls.cityCodeUrl();
        Map<String, String> params = new HashMap<>();
        params.put("cityname", cityName);
        HttpHelper.getWithToken(url, params, callback);
    }

    public static void unstickItem(String id, StringCallback callback) {
        String url = ApiUrls.unstickUrl();
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(url, HttpHelper.signJson(params), callback);
    }

    /**
     * A dictionary (ZiDian: name and result items) by its code; the screens ask for it under these
     * names.
     */
    public static void getDictionary(String code, StringCallback callback) {
        // getDictionary, getAssistantInfo, getDictionaryList and getZiDian all send the identical
        // request.
        getCategory(code, callback);
    }

    public static void getAssistantInfo(String code, StringCallback callback) {
        getCategory(code, callback);
    }

    public static void getDictionaryList(String code, StringCallback callback) {
        getCategory(code, callback);
    }

    public static void getZiDian(String code, StringCallback callback) {
        getCategory(code, callback);
    }

    /**
     * A dictionary entry with all its sub-entries.
     */
    public static void getByType(String id, StringCallback callback) {
        // Forwards to getWholeCategory, so the request carries whole=1.
        getWholeCategory(id, callback);
    }

    public static void uploadImage(String path, int type, String fileName, StringCallback callback) {
        // uploadImage shares compressAndUpload's failure rule: a compression error shows a toast
        // and the callback receives no call.
        compressAndUpload(path, type, fileName, callback);
    }

    public static void searchPaged(String module, String code, String type, String keyword, int page, int pageSize,
            StringCallback callback) {
        // searchPaged also ends up with the search_no_tag tag, through search.
        search(module, code, type, keyword, page, pageSize, callback);
    }

    public static void postRemarkWithType(String content, String userId, String circleId, int remarkType,
            String themeAlias, NetCallback callback) {
        // Takes two hops, through addCircleRemark and then addCircleRemarkTagged with an empty
        // tag, so the Analytics event still fires.
        addCircleRemark(content, userId, circleId, remarkType, themeAlias, callback);
    }

    public static void submitRemark(String content, String userId, String circleId, String tag, int remarkType,
            String themeAlias, NetCallback callback) {
        addCircleRemarkTagged(content, userId, circleId, tag, remarkType, themeAlias, callback);
    }

    public static void urgeHelpRecord(String id, int status, boolean urge, String helpMobile, StringCallback callback) {
        // Unlike updateHelpRecordStatus, this passes helpMobile through, so helpMoblie is sent
        // when non-empty.
        updateHelpStatus(id, status, urge, helpMobile, callback);
    }

    public static void cancelFollow(String followId, String userId, StringCallback callback) {
        // cancelFollow and cancelFollowUser both reach unfollow with their arguments unchanged.
        unfollow(followId, userId, callback);
    }

    public static void cancelFollowUser(String followId, String userId, StringCallback callback) {
        unfollow(followId, userId, callback);
    }

    public static void getPovertyByType(String mobile, int povertyType, NetTypedCallback callback) {
        getPovertyByMobile(mobile, povertyType, callback);
    }

    public static void getPagedWithPartyBranch(String areacode, String lastId, String type, String partyBranchId,
            String classifyCode, NetCallback callback) {
        getPartyPageByClassify(areacode, lastId, type, partyBranchId, classifyCode, callback);
    }

    public static void verifyLoginCode(String mobile, String code, StringCallback callback) {
        verifyCode(mobile, code, callback);
    }

    public static void fetchAppConfig(StringCallback callback) {
        getConfig(callback);
    }

    /**
     * Whether the user liked a post: data.ispraise (1 yes) and the like's id.
     */
    public static void getClassifyItems(String circleId, String userId, StringCallback callback) {
        // Sends no pairs; userId and circleId reach the server only inside the URL from
        // friendCirclePraiseUrl, which takes userId first.
        HttpHelper.getWithToken(ApiUrls.friendCirclePraiseUrl(userId, circleId), new HashMap<>(), callback);
    }

    /**
     * Whether the user collected a post of the given type: data.iscollect (1 yes).
     */
    public static void getByRegion(String circleType, String userId, String circleId, StringCallback callback) {
        // circletype, userid and circleid are all put as given, the same keys joinCircle sends.
        Map<String, String> params = new HashMap<>();
        params.put("circletype", circleType);
        params.put("userid", userId);
        params.put("circleid", circleId);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "friend/collection/check.html", params, callback);
    }

    /**
     * The posts of one type the user collected, by page.
     */
    public static void getCircleListByType(String userId, String circleType, String page, String pageSize,
            StringCallback callback) {
        // The paging values are caller strings, put without conversion.
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("circletype", circleType);
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "friend/collection/list.html", params, callback);
    }

    /**
     * Gives a post a gift of the gift dictionary.
     */
    public static void sendGift(String circleId, String giftId, String userId, String areacode, StringCallback callback) {
        // The gift id is sent under classifyid in lower case, while setCircleClassify uses
        // classifyId.
        JSONObject params = new JSONObject();
        params.put("circleid", circleId);
        params.put("classifyid", giftId);
        params.put("userid", userId);
        params.put("areacode", areacode);
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "friend/gift/save.html", HttpHelper.signJson(params), callback);
    }

    /**
     * The forecast of the coming days for an area (district) name: errcode and data, one entry a day.
     */
    public static void getWeather(String area, StringCallback callback) {
        // The area name is the only pair.
        Map<String, String> params = new HashMap<>();
        params.put("area", area);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "weather/forecast.html", params, callback);
    }

    /**
     * Assessment statistics of the areas under areacode for a month: data.list.
     */
    public static void getTaskStatics(String areacode, String year, String month, StringCallback callback) {
        // getWithToken is called without the HttpHelper prefix and resolves because the class
        // extends HttpHelper. The pairs come from monthParams.
        getWithToken(ApiUrls.apiBaseUrl + "task/statistics.html", monthParams(areacode, year, month), callback);
    }

    /**
     * A village's task categories for a month: data.list.
     */
    public static void getDetailByFilter(String areacode, String year, String month, StringCallback callback) {
        // Takes the same three pairs as getTaskStatics, sent to task/category.html.
        getWithToken(ApiUrls.apiBaseUrl + "task/category.html", monthParams(areacode, year, month), callback);
    }

    /**
     * A village's tasks done in a month: data.total, data.finishList.
     */
    public static void getSummaryByCode(String areacode, String year, String month, StringCallback callback) {
        // Takes the same three pairs again, sent to task/summary.html.
        getWithToken(ApiUrls.apiBaseUrl + "task/summary.html", monthParams(areacode, year, month), callback);
    }

    /**
     * Builds a new HashMap on every call, so the three task calls never share or change one map.
     * Null values are stored as given.
     */
    private static Map<String, String> monthParams(String areacode, String year, String month) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("year", year);
        params.put("month", month);
        return params;
    }

    /**
     * Deletes the user's own activity (good news).
     */
    public static void deleteActivity(String id, String userid, StringCallback callback) {
        // id and the caller's userid are the whole signed body.
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userid", userid);
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "activity/delete.html", HttpHelper.signJson(params), callback);
    }

    /**
     * Clears the user's comment / like notifications.
     */
    public static void clearFriendMessages(NetCallback callback) {
        // The session user id is the only value posted.
        JSONObject params = new JSONObject();
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "message/remark/clear.html", HttpHelper.signJson(params), callback);
    }

    /**
     * Whether the user liked the post: data.ispraise (1 yes), data.id (the like).
     */
    public static void checkPraise(String circleId, String areacode, String userId, StringCallback callback) {
        // No remarktype is sent here, unlike queryPraise, which sends remarktype 0.
        Map<String, String> params = new HashMap<>();
        params.put("circleid", circleId);
        params.put("areacode", areacode);
        params.put("userid", userId);
        getWithToken(ApiUrls.apiBaseUrl + "friend/praise/check.html", params, callback);
    }

    /**
     * The members of a party group (type e.g. "dangyuan"): data.list (name, mobile, photo, memberId).
     */
    public static void getPartyMemberPage(String groupId, String type, NetCallback callback) throws NetException, java.io.IOException {
        // groupid and type are the only pairs, with no paging, unlike getPartyMemberList.
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupId);
        params.put("type", type);
        getWithToken(ApiUrls.apiBaseUrl + "party/group/member/list.html", params, callback);
    }

    /**
     * Users registered in an area (老乡簿), by name if a keyword is given: data.list, data.areaname,
     * data.totalpage.
     */
    public static void searchCircleList(String areacode, String page, String pagesize, String keyword, StringCallback callback) {
        // The keyword is put under name even when null or empty, without the emptiness check that
        // searchKnowledge applies.
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("name", keyword);
        getWithToken(ApiUrls.apiBaseUrl + "fellow/list.html", params, callback);
    }

    /**
     * Shields (hides) a CMS article for the signed-in manager.
     */
    public static void getByIdWithUser(String id, NetCallback callback) {
        // id and the session userid are turned into a body by buildSignedJson and posted to
        // cms/shield.html.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "cms/shield.html", HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * A page of the places of a kind (type: 15 organisations; category) in an area, nearest first
     * from the given position: data.list, totalpage, total, serviceMembercount.
     */
    public static void getLifeList(String longitude, String latitude, String page, String pageSize, String type,
            String categoryId, String areacode, String keyword, StringCallback callback) {
        // Sends the same eight keys as getZones, to life/list.html.
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("type", type);
        params.put("categoryid", categoryId);
        params.put("areacode", areacode);
        params.put("keyword", keyword);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "life/list.html", params, callback);
    }

    /**
     * All the places of a kind and category in an area, for the map: data.list.
     */
    public static void getLifeMapList(String type, String categoryId, String areacode, String keyword, StringCallback callback) {
        // Sends no paging or position: only type, categoryid, areacode and keyword.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("categoryid", categoryId);
        params.put("areacode", areacode);
        params.put("keyword", keyword);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "life/map.html", params, callback);
    }

    /**
     * A page of the places of a kind in an area entered by a group (bianminfuwuyuan: the service
     * centres), nearest first from the given position: data.list.
     */
    public static void getAreaLives(String longitude, String latitude, String page, String pageSize, String type,
            String categoryId, String areacode, String groupcode, StringCallback callback) {
        // Shares life/list.html with getLifeList, with groupcode taking the place of keyword.
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("type", type);
        params.put("categoryid", categoryId);
        params.put("areacode", areacode);
        params.put("groupcode", groupcode);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "life/list.html", params, callback);
    }

    /**
     * As getAreaLives, the places around the given position (nearby 1) whatever their area.
     */
    public static void getNearbyLives(String longitude, String latitude, String page, String pageSize, String type,
            String categoryId, String areacode, String groupcode, int nearby, StringCallback callback) {
        getAreaLives(longitude, latitude, page, pageSize, type, categoryId, areacode, groupcode, callback);
    }

    /**
     * The new location last reported for a place and its review: data.info (status 0 pending,
     * 1 approved, 2 rejected, address).
     */
    public static void getCorrection(String serviceId, StringCallback callback) {
        // serviceid is the only pair.
        Map<String, String> params = new HashMap<>();
        params.put("serviceid", serviceId);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "life/correction/info.html", params, callback);
    }

    /**
     * Reports a new location (address, coordinates) of a place, for review.
     */
    public static void uploadLocation(String serviceId, String address, String longitude, String latitude, StringCallback callback) {
        // No userid is sent, unlike applyService, which uses the same four keys.
        Map<String, String> params = new HashMap<>();
        params.put("serviceid", serviceId);
        params.put("address", address);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "life/correction/save.html", HttpHelper.buildSignedJson(params), callback);
    }

    /**
     * Whether the mobile number belongs to a service member of the help group: isServicemember.
     */
    public static void isHelpGroupMember(String mobile, StringCallback callback) {
        // The mobile number is the only pair.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "help/member/check.html", params, callback);
    }

    /**
     * Invites a phone number (of my address book) to the app by sms.
     */
    public static void inviteByMobile(String mobile, NetCallback callback) {
        // The session user goes out as userid next to the invited mobile.
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("userid", UserSession.getUserId());
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "invite/sms.html", HttpHelper.signJson(params), callback);
    }

    /**
     * A page of the comments on a post (circleid), after lastid: data.list, data.lastid.
     */
    public static void getRegionPage(String circleId, String lastId, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("circleid", circleId);
        params.put("remarktype", "1");
        // A null or "0" lastId becomes "", a wider check than the "0"-only test in getFriendList;
        // remarktype is fixed at "1".
        params.put("lastid", lastId == null || "0".equals(lastId) ? "" : lastId);
        params.put("pagesize", pageSize);
        getWithToken(ApiUrls.apiBaseUrl + "friend/remark/list.html", params, callback);
    }

    /**
     * A reply to one comment (mentionid) of a post: data.remark.
     */
    public static void submitMentionRemark(String content, String userId, String circleId, String mentionId, StringCallback callback) {
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("userid", userId);
        params.put("circleid", circleId);
        params.put("mentionid", mentionId);
        // Uses the same body and URL as replyCircleRemark, for a StringCallback.
        params.put("remarktype", Integer.valueOf(2));
        HttpHelper.postJson(ApiUrls.friendInfoRemarkUrl(), HttpHelper.signJson(params), callback);
    }

    /**
     * Attaches the given extra items (ids) to a published content.
     */
    public static void submitExtras(List<String> ids, String contentId, StringCallback callback) {
        JSONObject params = new JSONObject();
        // ids becomes a JSON array, and no user id is sent.
        params.put("ids", ids);
        params.put("contentid", contentId);
        HttpHelper.postJson(ApiUrls.apiBaseUrl + "content/extras/save.html", HttpHelper.signJson(params), callback);
    }

    /**
     * One page of the comments on an article (infoid) of a column of the site: data.commentList,
     * data.totalpage; a type narrows them (none: all).
     */
    public static void getFilteredPage(String areacode, String website, String type, String columnId, String infoId,
            String page, String pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        params.put("website", website);
        // type is added only when non-empty, while the other six keys are always put.
        if (!StringUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("columnid", columnId);
        params.put("infoid", infoId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(ApiUrls.apiBaseUrl + "cms/comment/list.html", params, callback);
    }

    /**
     * All the members of a party group or branch (type e.g. "dangyuan"; page "0" for all), by
     * sub-group: data.{group name: [members]}, data.onlines.{group name: number online}.
     */
    public static void getPartyMemberList(String groupId, String type, String page, String pageSize, NetCallback callback) throws NetException, java.io.IOException {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupId);
        params.put("type", type);
        // page and pagesize are strings given by the caller. This differs from getPartyMemberPage
        // by these paging pairs and by its all.html path.
        params.put("page", page);
        params.put("pagesize", pageSize);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "party/group/member/all.html", params, callback);
    }
}
