package com.lanvatia.nflib.net.urls;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Pages of the site for the party's themed activities.
 */
public class ThemeUrls {

    /**
     * 主题党日 of an organisation (area code).
     */
    public static String getThemePartyDayUrl(String orgCode) {
        return ApiUrls.h5BaseUrl + "pages/party/themeday.html?orgcode=" + orgCode;
    }
}
