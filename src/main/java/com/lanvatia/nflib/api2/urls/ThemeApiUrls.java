package com.lanvatia.nflib.api2.urls;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Pages (h5) of the party theme days.
 */
public class ThemeApiUrls {

    /**
     * 主题党日 of an area.
     */
    public static String getThemeUrl(String areaCode) {
        return ApiUrls.h5BaseUrl + "party/theme.html?areacode=" + areaCode;
    }
}
