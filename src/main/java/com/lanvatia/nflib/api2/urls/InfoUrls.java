package com.lanvatia.nflib.api2.urls;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Pages (h5) of the site's articles.
 */
public class InfoUrls {
    /**
     * An article, as shared.
     */
    public static String getInfoUrl(String infoId) {
        return ApiUrls.h5BaseUrl + "cms/detail.html?id=" + infoId;
    }
}
