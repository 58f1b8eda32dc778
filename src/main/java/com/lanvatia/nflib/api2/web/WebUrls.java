package com.lanvatia.nflib.api2.web;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Addresses of the site's own pages (h5) that the older screens open.
 */
public class WebUrls {

    /**
     * The audit page of one points entry.
     */
    public static String integralAuditUrl(String id) {
        return ApiUrls.h5BaseUrl + "party/integral/audit.html?id=" + id;
    }

    /**
     * 报名须知 of the volunteer sign-up.
     */
    public static String getSignNoticeUrl() {
        return ApiUrls.h5BaseUrl + "volunteer/notice.html";
    }
}
