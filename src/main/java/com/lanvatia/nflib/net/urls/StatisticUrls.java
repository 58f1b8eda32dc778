package com.lanvatia.nflib.net.urls;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Statistics pages of the site.
 */
public class StatisticUrls {

    /**
     * 办事统计 of an area.
     */
    public static String getWorkStatisticsUrl(String areaCode) {
        return ApiUrls.h5BaseUrl + "pages/statistics/work.html?areacode=" + areaCode;
    }
}
