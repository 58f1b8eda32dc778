package com.lanvatia.nflib.config.url;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;

/**
 * Pages of the site for the modules.
 */
public class ModuleUrls {

    /**
     * The page where a social organisation is registered.
     */
    public static String getReleaseOrganizeUrl() {
        return ApiUrls.h5BaseUrl + "pages/organize/release.html?userid=" + UserSession.getUserId() + "&areacode=" + UserSession.getAreaId();
    }
}
