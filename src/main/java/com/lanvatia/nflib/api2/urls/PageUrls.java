package com.lanvatia.nflib.api2.urls;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;

/**
 * Pages (h5) of a party member's points.
 */
public class PageUrls {
    /**
     * 我的积分 of the user.
     */
    public static String getMyScoreUrl() {
        return ApiUrls.h5BaseUrl + "party/integral/my.html?userid=" + UserSession.getUserId();
    }

    /**
     * How the points are counted.
     */
    public static String getScoreExplainUrl() {
        return ApiUrls.h5BaseUrl + "party/integral/explain.html";
    }

    /**
     * How the points of activities off line are counted in an area.
     */
    public static String getOfflineScoreExplainUrl(String areaCode) {
        return ApiUrls.h5BaseUrl + "party/integral/offline.html?areacode=" + areaCode;
    }
}
