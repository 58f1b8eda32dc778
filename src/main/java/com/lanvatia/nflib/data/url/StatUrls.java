package com.lanvatia.nflib.data.url;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Addresses of the site's statistics pages (h5).
 */
public class StatUrls {

    /**
     * The certification statistics of one party organisation.
     */
    public static String buildOrgUrl(String orgcode, String orgname) {
        return ApiUrls.h5BaseUrl + "party/statistics.html?orgcode=" + orgcode + "&orgname=" + orgname;
    }
}
