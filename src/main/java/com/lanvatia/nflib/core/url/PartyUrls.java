package com.lanvatia.nflib.core.url;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Addresses of the site's party-building pages (h5).
 */
public class PartyUrls {

    private static String h5(String path) {
        return ApiUrls.h5BaseUrl + path;
    }

    /**
     * 党务公开 of an area.
     */
    public static String buildPartyNoticeUrl(String areacode, String areaname, String title) {
        return h5("party/notice.html?areacode=" + areacode + "&areaname=" + areaname + "&title=" + title);
    }

    /**
     * 组织架构 of a party organisation.
     */
    public static String buildPartyOrgUrl(String orgid) {
        return h5("party/org.html?orgid=" + orgid);
    }
}
