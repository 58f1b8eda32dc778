package com.lanvatia.nflib.api2.url;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Addresses of the pages that shared contents open.
 */
public class ShareUrls {

    /**
     * The page of a content (article, meeting, issue) by its id.
     */
    public static String buildShareUrl(String infoId) {
        return ApiUrls.h5BaseUrl + "pages/cms/details.html?id=" + infoId;
    }
}
