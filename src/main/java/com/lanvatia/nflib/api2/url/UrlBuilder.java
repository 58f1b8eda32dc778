package com.lanvatia.nflib.api2.url;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Addresses of the site's own pages (h5) that the village screens open.
 */
public class UrlBuilder {

    private static String h5(String path) {
        return ApiUrls.h5BaseUrl + path;
    }

    /**
     * An activity (good news) shown with its template; a user id marks who is viewing it.
     */
    public static String buildActivityUrl(String id, String userid, String templateCode) {
        return h5("activity/" + templateCode + ".html?id=" + id + "&userid=" + userid);
    }

    /**
     * The page of a good-news template, for previewing an activity not yet published.
     */
    public static String buildTemplateUrl(String templateCode) {
        return h5("activity/" + templateCode + ".html?preview=1");
    }

    /**
     * The village's task pages (category types 2, 5, 6, 9 of the task detail).
     */
    public static String buildAreaUrl(String areacode) {
        return h5("task/area.html?areacode=" + areacode);
    }

    public static String buildUrl(String areacode) {
        return h5("task/record.html?areacode=" + areacode);
    }

    public static String buildTaskUrl(String areacode, String areaname) {
        return h5("task/list.html?areacode=" + areacode + "&areaname=" + areaname);
    }

    public static String buildUserUrl(String areacode) {
        return h5("task/users.html?areacode=" + areacode);
    }

    /**
     * A feed post as shared outside the app.
     */
    public static String buildFriendUrl(String id) {
        return h5("friend/detail.html?id=" + id);
    }

    /**
     * The detail page of a module's item (e.g. a duty of zhengxieyun) for a user.
     */
    public static String buildDetailUrl(String module, String id, String userid) {
        return h5(module + "/detail.html?id=" + id + "&userid=" + userid);
    }

    /**
     * The home page of a CPPCC member (政协云).
     */
    public static String buildMemberHomeUrl(String memberId) {
        return h5("zhengxieyun/member.html?id=" + memberId);
    }

    /**
     * The duties of the user (政协云).
     */
    public static String buildMyDutyUrl() {
        return h5("zhengxieyun/myduty.html?userid=" + com.lanvatia.nflib.api2.UserSession.getUserId());
    }

    /**
     * The poverty-alleviation notices of an area.
     */
    public static String buildPovertyUrl(String areacode) {
        return h5("poverty/notice.html?areacode=" + areacode);
    }

    /**
     * A column (by its name) of an area's site, e.g. 扶贫规划 of a poor village.
     */
    public static String getColumnUrl(String areacode, String columnName) {
        return h5("column/list.html?areacode=" + areacode + "&name=" + columnName);
    }

    /**
     * 扶贫成效 of a helper in a city.
     */
    public static String getPovertyEffectUrl(String userId, String cityCode) {
        return h5("poverty/effect.html?userid=" + userId + "&citycode=" + cityCode);
    }

    /**
     * A help record as shared outside the app.
     */
    public static String getRecordShareUrl(String id) {
        return h5("poverty/record.html?id=" + id);
    }

    /**
     * The user's village as its visitors see it (村居简介), for previewing the edits.
     */
    public static String previewUrl(String suffix) {
        return h5("village/preview.html?areacode=" + com.lanvatia.nflib.api2.UserSession.getAreaId() + suffix);
    }
}
