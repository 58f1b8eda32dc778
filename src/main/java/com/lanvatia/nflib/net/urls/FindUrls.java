package com.lanvatia.nflib.net.urls;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Pages of the site that list the finds (jobs, partners, craftsmen) of an area.
 */
public class FindUrls {

    private static String page(String name, String region, String userId, String title) {
        return ApiUrls.h5BaseUrl + "pages/find/" + name + ".html?region=" + region + "&userid=" + userId + "&title=" + title;
    }

    public static String getFindJobUrl(String region, String userId, String title) {
        return page("job", region, userId, title);
    }

    public static String getFindPartnerUrl(String region, String userId, String title) {
        return page("partner", region, userId, title);
    }

    public static String getFindCraftsmanUrl(String region, String userId, String title) {
        return page("craftsman", region, userId, title);
    }
}
