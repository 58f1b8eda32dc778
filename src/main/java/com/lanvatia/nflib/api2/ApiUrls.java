package com.lanvatia.nflib.api2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvatia.nflib.R;

/**
 * Addresses of the app's server. The host is the resource string api_host, which the system
 * property "api.host" overrides when the app starts; every API address is
 * apiBaseUrl + "module/action.html". HttpHelper.updateHosts may later switch the host for an area.
 */
public class ApiUrls {
    public static String apiHost;
    public static String apiPath = "api/";
    public static String apiBaseUrl;
    /**
     * The default host, to which HttpHelper.refreshHosts returns before it reads the router list.
     */
    public static String openApiHost;
    /**
     * Image uploads: OPEN_API_URL + "image/<type>/upload.html".
     */
    public static String OPEN_API_URL;
    /**
     * Video uploads: uploadBaseUrl + "/video/<module>/upload.html".
     */
    public static String uploadBaseUrl;
    public static String h5AppHost;
    public static String h5Path = "h5/";
    public static String h5BaseUrl;
    public static String h5PagesHost;
    public static String websiteCode;
    public static String PAY_URL;
    public static String ORDER_URL;
    public static String DOMAIN_URL;
    /**
     * The kind (life lists' type) of the places the service workers enter: the service centres.
     */
    public static String typeSecond = "2";
    private static String signKeyA;
    private static String signKeyB;

    /**
     * Reads the host, site code and sign keys from the app's resources (BaseApplication.onCreate).
     */
    public static void init(Context context) {
        String host = System.getProperty("api.host", context.getString(R.string.api_host));
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        apiHost = host;
        openApiHost = host;
        apiBaseUrl = apiHost + apiPath;
        OPEN_API_URL = apiHost + "upload/";
        uploadBaseUrl = apiHost + "upload";
        h5AppHost = host;
        h5PagesHost = host;
        h5BaseUrl = h5AppHost + h5Path;
        websiteCode = context.getString(R.string.website);
        PAY_URL = apiBaseUrl + "trade/wxpay";
        ORDER_URL = api("trade/order/add");
        DOMAIN_URL = apiHost;
        signKeyA = context.getString(R.string.sign_key_a);
        signKeyB = context.getString(R.string.sign_key_b);
    }

    /**
     * Whether the address is a page of the site (the host of h5PagesHost or h5AppHost), which the
     * app's web screens load inside; any other address opens outside.
     */
    public static boolean isSitePage(String url) {
        return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(h5PagesHost).getHost()) || TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(h5AppHost).getHost());
    }

    private static String api(String path) {
        return apiBaseUrl + path + ".html";
    }

    /**
     * The app id sent with each signed request (appid, appId).
     */
    public static String buildSignKeyA() {
        return signKeyA;
    }

    /**
     * The secret that each signature starts and ends with (appSecret).
     */
    public static String buildSignKeyB() {
        return signKeyB;
    }

    public static String accountCheckUrl() {
        return api("user/account/check");
    }

    public static String appShareUrl() {
        return api("app/share");
    }

    public static String areaInfoUrl() {
        return api("area/info");
    }

    public static String areaListUrl() {
        return api("area/list");
    }

    public static String areaStatisticsUrl(String areacode) {
        return api("area/statistics") + "?areacode=" + areacode;
    }

    public static String areaTopUrl(String id) {
        return api("area/top") + "?id=" + id;
    }

    public static String areaTypeCachedUrl() {
        return apiBaseUrl + "area/type/cache.html?areacode={areacode}&type={type}";
    }

    public static String areaTypeListUrl() {
        return apiBaseUrl + "area/type/list.html?areacode={areacode}&type={type}";
    }

    public static String areaTypeUrl() {
        return apiBaseUrl + "area/type.html?areacode={areacode}&type={type}";
    }

    public static String articleDetailUrl(String id) {
        return api("article/detail") + "?id=" + id;
    }

    public static String articleSaveUrl() {
        return api("article/save");
    }

    public static String batchDeleteUrl() {
        return api("info/batch/delete");
    }

    public static String bindMobileUrl() {
        return api("user/mobile/bind");
    }

    public static String cadrePartUrl() {
        return api("poverty/cadre/part");
    }

    public static String categoryUrl() {
        return apiBaseUrl + "category";
    }

    public static String circleByIdUrl() {
        return apiBaseUrl + "circle";
    }

    public static String circleClassifyUrl() {
        return api("circle/classify");
    }

    public static String circleDetailUrl() {
        return apiBaseUrl + "circle/detail";
    }

    public static String circleInfoUrl(String id) {
        return api("circle/info") + "?id=" + id;
    }

    public static String circleInviteUrl() {
        return api("circle/invite");
    }

    public static String circleMemberUrl() {
        return apiBaseUrl + "circle/member";
    }

    public static String circleShieldUrl() {
        return api("circle/shield");
    }

    public static String cityByNameUrl() {
        return api("city/byname");
    }

    public static String cityCodeUrl() {
        return api("city/code");
    }

    public static String clockDetailUrl(String id) {
        return api("clock/detail") + "?id=" + id;
    }

    public static String clockGroupUrl(String id) {
        return api("clock/group") + "?id=" + id;
    }

    public static String clockPushDetailUrl() {
        return api("clock/push/detail");
    }

    public static String clockRecordListUrl() {
        return api("clock/record/list");
    }

    public static String clockRuleUrl(String id) {
        return api("clock/rule") + "?id=" + id;
    }

    public static String clockStatisticsUrl() {
        return api("clock/statistics");
    }

    public static String columnUrl(String type) {
        return api("column/list") + "?type=" + type;
    }

    public static String configUrl() {
        return api("config/get");
    }

    public static String contentByCodeUrl(String code, String type) {
        return api("content/bycode") + "?code=" + code + "&type=" + type;
    }

    public static String declarationUrl() {
        return api("service/declaration");
    }

    public static String detailUrl(String id, String type) {
        return api("info/detail") + "?id=" + id + "&type=" + type;
    }

    public static String dictionaryQueryUrl() {
        return api("dictionary/query");
    }

    public static String eventRecordListUrl() {
        return api("event/record/list");
    }

    public static String favorSaveUrl() {
        return api("favor/save");
    }

    public static String followCheckUrl() {
        return api("follow/check");
    }

    public static String followUrl() {
        return api("follow/add");
    }

    public static String friendCircleListUrl() {
        return api("friend/circle/list");
    }

    public static String friendCirclePraiseUrl(String userid, String circleid) {
        return api("friend/circle/praise") + "?userid=" + userid + "&circleid=" + circleid;
    }

    public static String friendCollectionCancelUrl() {
        return api("friend/collection/cancel");
    }

    public static String friendCollectionUrl() {
        return api("friend/collection/add");
    }

    /**
     * The find posts of a kind (type) with a value (val): friend/finds/<type>/<val>.
     */
    public static String friendFindsListUrl(String type, String val) {
        return api("friend/finds/" + type + "/" + val);
    }

    /**
     * Asks for a post to be pinned (置顶).
     */
    public static String friendTopUrl() {
        return api("friend/top");
    }

    public static String friendFollowListUrl() {
        return api("friend/follow/list");
    }

    public static String friendHotListUrl() {
        return api("friend/hot/list");
    }

    public static String friendInfoRemarkUrl() {
        return api("friend/remark/save");
    }

    public static String friendPraiseListUrl(String id) {
        return api("friend/praise/list") + "?id=" + id;
    }

    public static String friendTopicListUrl() {
        return api("friend/topic/list");
    }

    public static String friendTopicPageUrl() {
        return api("friend/topic/page");
    }

    public static String friendUserPublishPageUrl(String id) {
        return api("friend/user/publish") + "?id=" + id;
    }

    /**
     * The h5 page of a city's news channel (alias, title).
     */
    public static String getNewsListUrl(String citycode, String alias, String title) {
        return h5BaseUrl + "news/list.html?citycode=" + citycode + "&alias=" + alias + "&title=" + title;
    }

    /**
     * The h5 page of an article.
     */
    public static String getNewsDetailUrl(String id) {
        return h5BaseUrl + "news/detail.html?id=" + id;
    }

    public static String getShareUrl(String id) {
        return h5PagesHost + "h5/pages/friendslist/details.html?id=" + id;
    }

    public static String groupDetailUrl(String id) {
        return api("group/detail") + "?id=" + id;
    }

    public static String groupListUrl() {
        return api("group/list");
    }

    public static String helpConfigUrl() {
        return api("help/config");
    }

    public static String helpWayListUrl() {
        return api("help/way/list");
    }

    public static String htmlPageUrl(String id, String type) {
        return api("html/page") + "?id=" + id + "&type=" + type;
    }

    public static String interviewSaveUrl() {
        return api("interview/save");
    }

    public static String itemDetailUrl(String id) {
        return api("item/detail") + "?id=" + id;
    }

    public static String keySearchUrl() {
        return api("search/key");
    }

    public static String knowledgeUrl() {
        return apiBaseUrl + "knowledge";
    }

    public static String localFollowListUrl(String id) {
        return api("follow/local/list") + "?id=" + id;
    }

    public static String loginRecordUrl() {
        return api("user/login/record");
    }

    public static String mechanismRegionBaseUrl() {
        return apiBaseUrl + "mechanism";
    }

    public static String mechanismRegionUrl() {
        return apiBaseUrl + "mechanism/region";
    }

    public static String memberDetailUrl() {
        return apiBaseUrl + "member/detail";
    }

    public static String memberListUrl(String id, String code, String type) {
        return api("member/list") + "?id=" + id + "&code=" + code + "&type=" + type;
    }

    public static String memberMobileUrl() {
        return api("member/mobile");
    }

    public static String modifyPovertyStatusUrl() {
        return api("poverty/status/modify");
    }

    public static String monthlyRecordUrl(String id, String type) {
        return api("record/monthly") + "?id=" + id + "&type=" + type;
    }

    public static String myPovertyListUrl() {
        return api("poverty/my/list");
    }

    public static String myThemeListUrl(String userid) {
        return api("theme/my/list") + "?userid=" + userid;
    }

    public static String nearbyServiceUrl() {
        return api("service/nearby");
    }

    public static String nearbyShopsUrl() {
        return api("shop/nearby");
    }

    public static String orderUrl() {
        return api("order/list");
    }

    public static String pagedByIdUrl(String id) {
        return api("info/paged") + "?id=" + id;
    }

    public static String partyOrgUrl() {
        return apiBaseUrl + "party/org";
    }

    public static String partyPageUrl() {
        return apiBaseUrl + "party";
    }

    public static String parterInfoUrl() {
        return api("parter/info");
    }

    public static String povertyByIdUrl(String id) {
        return api("poverty/info") + "?id=" + id;
    }

    public static String povertyByMobileUrl() {
        return api("poverty/bymobile");
    }

    public static String povertyCadreBaseUrl() {
        return apiBaseUrl + "poverty/cadre";
    }

    public static String povertyDetailUrl(String id) {
        return api("poverty/detail") + "?id=" + id;
    }

    public static String povertyFamilyListUrl(String id) {
        return api("poverty/family/list") + "?id=" + id;
    }

    public static String povertyFamilyUrl(String id) {
        return api("poverty/family") + "?id=" + id;
    }

    public static String povertyHelpCancelUrl() {
        return api("poverty/help/cancel");
    }

    public static String povertyHelpDetailUrl(String id) {
        return api("poverty/help/detail") + "?id=" + id;
    }

    public static String povertyHelpUrl() {
        return api("poverty/help/save");
    }

    public static String povertyPolicyUrl(String id) {
        return api("poverty/policy") + "?id=" + id;
    }

    public static String povertyRecordRemoveUrl() {
        return api("poverty/record/remove");
    }

    public static String povertySearchUrl(String areacode) {
        return api("poverty/search") + "?areacode=" + areacode;
    }

    public static String povertyTypeUrl() {
        return api("poverty/type");
    }

    public static String questionInviteUrl() {
        return api("question/invite");
    }

    public static String rankListUrl(String... parts) {
        return apiBaseUrl + "rank/list/" + TextUtils.join("/", parts) + ".html";
    }

    public static String recordRemarkUrl() {
        return api("record/remark/save");
    }

    public static String recordRemoveUrl() {
        return api("record/remove");
    }

    public static String registerCheckUrl() {
        return api("user/register/check");
    }

    public static String registerUrl() {
        return api("user/register");
    }

    public static String releaseRecordSaveUrl() {
        return api("release/record/save");
    }

    public static String remarkDeleteUrl() {
        return api("remark/delete");
    }

    public static String resourceDetailUrl() {
        return api("resource/detail");
    }

    public static String reportUrl(String... parts) {
        return apiBaseUrl + "report/" + TextUtils.join("/", parts) + ".html";
    }

    public static String routerListUrl() {
        return api("router/list");
    }

    public static String searchUrl(String module, String code, String type) {
        return api("search") + "?module=" + module + "&code=" + code + "&type=" + type;
    }

    public static String serviceApplyUrl() {
        return api("service/apply");
    }

    public static String serviceDetailUrl(String serviceid) {
        return api("service/detail") + "?serviceid=" + serviceid;
    }

    public static String shareRecordUrl() {
        return api("share/record/save");
    }

    public static String shopCountUrl() {
        return api("shop/count");
    }

    public static String shopLoginUrl() {
        return api("shop/login");
    }

    public static String startupAdUrl() {
        return api("ad/startup/list");
    }

    public static String statDetailListUrl(String... parts) {
        return apiBaseUrl + "statistics/detail/list/" + TextUtils.join("/", parts) + ".html";
    }

    public static String statListUrl(String... parts) {
        return apiBaseUrl + "statistics/list/" + TextUtils.join("/", parts) + ".html";
    }

    public static String stickUrl() {
        return api("info/stick");
    }

    public static String subjectCategoryUrl(String id) {
        return api("subject/category") + "?id=" + id;
    }

    public static String subjectListUrl(String id) {
        return api("subject/list") + "?id=" + id;
    }

    public static String submitByIdUrl() {
        return api("info/submit");
    }

    public static String themeCircleRemoveUrl() {
        return api("theme/circle/remove");
    }

    public static String tokenUrl() {
        return api("token/get");
    }

    public static String topListUrl(String id, String type) {
        return api("top/list") + "?id=" + id + "&type=" + type;
    }

    public static String topicDetailUrl(String id) {
        return api("topic/detail") + "?id=" + id;
    }

    public static String unfollowUrl() {
        return api("follow/cancel");
    }

    public static String unstickUrl() {
        return api("info/unstick");
    }

    public static String userCircleListUrl(String id) {
        return api("user/circle/list") + "?id=" + id;
    }

    public static String userCirclesUrl() {
        return api("user/circles");
    }

    public static String userHomeUrl() {
        return api("user/home");
    }

    public static String userInfoUrl(String id) {
        return api("user/info") + "?id=" + id;
    }

    public static String userPublishUrl(String id) {
        return api("user/publish") + "?id=" + id;
    }

    public static String userRankUrl(String... parts) {
        return apiBaseUrl + "user/rank/" + TextUtils.join("/", parts) + ".html";
    }

    public static String userRefreshUrl() {
        return api("user/refresh");
    }

    public static String userStatusUrl() {
        return api("user/status");
    }

    public static String memberVerifyPageUrl() {
        return api("member/verify/add");
    }

    public static String memberVerifyDetailUrl(String userId) {
        return api("member/verify/" + userId);
    }

    /**
     * 注销账号 page.
     */
    public static String logoutPageUrl() {
        return h5BaseUrl + "user/logout.html";
    }

    /**
     * Switches between the release and the test server. This build has one server, the address
     * set in api_host, so both are that one.
     */
    public static void toggleOnlineType() {
        apiBaseUrl = apiHost + apiPath;
    }

    /**
     * The 串客 publishing page.
     */
    public static String getChuankeUrl() {
        return h5BaseUrl + "pages/chuanke/put.html";
    }

    public static String personalAgreementUrl() {
        return h5BaseUrl + "privacy.html";
    }

    public static String userAgreementUrl() {
        return h5BaseUrl + "agreement.html";
    }

    public static String verifyCodeUrl() {
        return apiBaseUrl + "sms/verify/";
    }

    public static String villageIndexUrl() {
        return apiBaseUrl + "village/index";
    }

    public static String villagePlanListUrl(String areacode) {
        return api("village/plan/list") + "?areacode=" + areacode;
    }

    public static String villageRankUrl(String... parts) {
        return apiBaseUrl + "village/rank/" + TextUtils.join("/", parts) + ".html";
    }

    public static String websiteStatisticsUrl() {
        return api("website/statistics");
    }

    public static String yearReportUrl() {
        return api("report/year");
    }

    public static String yzmPageUrl(String mobile) {
        return api("sms/send") + "?mobile=" + mobile;
    }

    /**
     * The zone type the service zones of an area are looked up with.
     */
    public static String zoneType = "2";

    public static String moduleStatisticsUrl() {
        return api("module/statistics");
    }

    public static String zoneListUrl() {
        return api("zone/list");
    }

    /**
     * The page of a social organisation.
     */
    public static String getOrganizeDetailUrl(String id) {
        return h5BaseUrl + "pages/organize/detail.html?id=" + id;
    }

    /**
     * The system the columns of the "cunlifx" site are kept under.
     */
    public static String systemType = "cunli";

    /**
     * The page of a place (village) found by name.
     */
    public static String getRegionUrl(String areaCode, String name) {
        return h5BaseUrl + "region/index.html?areacode=" + areaCode + "&name=" + name;
    }

    /**
     * The page of a service point on the map, as verified by the area or as posted.
     */
    public static String getVerifiedPositionUrl(String id) {
        return h5BaseUrl + "position/verified.html?id=" + id;
    }

    public static String getPositionUrl(String id) {
        return h5BaseUrl + "position/detail.html?id=" + id;
    }

    /**
     * The local news of an area, to share.
     */
    public static String localNewsShareUrl(String areaId, String title) {
        return h5BaseUrl + "news/local.html?areaid=" + areaId + "&title=" + title;
    }

    /**
     * The news of a channel in an area (city code), as the site shows them.
     */
    public static String areaNewsChannelUrl(String areaCode, String channel, String name) {
        return h5BaseUrl + "news/channel.html?areacode=" + areaCode + "&channel=" + channel + "&name=" + name;
    }

    /**
     * The user's volunteer identity (志愿者): the organisation and region, empty when none.
     */
    public static String volunteerInfoUrl() {
        return api("volunteer/info");
    }

    /**
     * 任务中心 page of an area.
     */
    public static String taskUrl(String areaCode) {
        return h5BaseUrl + "task/index.html?areacode=" + areaCode;
    }

    /**
     * The new tasks of an area (任务中心).
     */
    public static String getNewTaskUrl(String areaCode) {
        return taskUrl(areaCode);
    }

    /**
     * 文章管理 of a headline account: its articles in a channel of a city.
     */
    public static String getArticleManageUrl(String cityCode, String channelAlias, String author) {
        return h5BaseUrl + "news/manage.html?citycode=" + cityCode + "&alias=" + channelAlias + "&author=" + author;
    }

    /**
     * 组织生活 of a party branch.
     */
    public static String getPartyManagerUrl(String areaCode, String orgAreaCode, String branchId, String branchName) {
        return h5BaseUrl + "party/life.html?areacode=" + areaCode + "&orgareacode=" + orgAreaCode + "&branchid=" + branchId + "&branchname=" + branchName;
    }

    /**
     * The wishes (微心愿) page of a masses household.
     */
    public static String weixinyuanUrl(String userId, String name, String areaCode) {
        return h5BaseUrl + "pages/weixinyuan/index.html?userid=" + userId + "&name=" + name + "&areacode=" + areaCode;
    }

    /**
     * The wishes (微心愿) page of an area, for the user.
     */
    public static String getWishUrl(String areaCode, String name, String userId) {
        return h5BaseUrl + "pages/weixinyuan/list.html?areacode=" + areaCode + "&name=" + name + "&userid=" + userId;
    }

    /**
     * Online affairs (办事): an area's item (villageUrl/{code}/item/{id}), an item's materials
     * (villageMaterialUrl/{id}), bookings, the records of a user and one record's person, progress
     * and materials (each + "/{id}"); the statistics of an area ({areacode} replaced).
     */
    public static String villageUrl() {
        return apiBaseUrl + "village";
    }

    public static String villageMaterialUrl() {
        return apiBaseUrl + "village/material";
    }

    public static String villageBookingPageUrl() {
        return api("village/booking/save");
    }

    public static String villageBookingUrl() {
        return api("village/booking/apply");
    }

    public static String villageRecordsUrl() {
        return apiBaseUrl + "village/records";
    }

    public static String villageRecordPersonUrl() {
        return apiBaseUrl + "village/record/person";
    }

    public static String villageRecordProcessUrl() {
        return apiBaseUrl + "village/record/process";
    }

    public static String villageRecordMaterialUrl() {
        return apiBaseUrl + "village/record/material";
    }

    public static String villageItemsTopUrl() {
        return api("village/items/{areacode}/top");
    }

    public static String villageItemDetailUrl() {
        return api("village/items/{areacode}/detail");
    }

    /**
     * 村务公开 page of an area (h5).
     */
    public static String buildVillageNoticeUrl(String areacode) {
        return h5BaseUrl + "village/notice.html?areacode=" + areacode;
    }
}
