package com.lanvatia.nflib.core;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Server addresses as the app's configuration names them: the site code and the base address.
 */
public class UrlConfig {
    public static String website;
    /**
     * The server's address; download links are built on it.
     */
    public static String baseUrl = ApiUrls.apiHost;
}
