package com.lanvatia.commlib.base.api;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Pages of the site about the user's headline account (头条号): applying, and its state.
 */
public class WebPageUrls {

    public static String getEntryUrl(String areaId, String userId) {
        return ApiUrls.h5BaseUrl + "toutiao/apply.html?areaid=" + areaId + "&userid=" + userId;
    }

    public static String getStatusUrl(String areaId, String userId, int status) {
        return getEntryUrl(areaId, userId) + "&status=" + status;
    }
}
