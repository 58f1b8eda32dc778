package com.lanvatia.nflib.api;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * The older screens' names for the site's addresses (ApiUrls holds them): the site's pages, the
 * site code and the share pages.
 */
public class ApiConfig {
    public static final String BASE_URL = ApiUrls.h5BaseUrl.substring(0, ApiUrls.h5BaseUrl.length() - 1);
    public static final String WEBSITE = ApiUrls.websiteCode;
    public static final String SHARE_URL = ApiUrls.h5PagesHost;
}
