package com.lanvatia.nflib.base;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.core.AreaConfig;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * Work done while the start screen shows.
 */
public class AppInitializer {

    /**
     * Reports this device and reads which hosts serve the user's area (HttpHelper.refreshHosts).
     */
    public static void preload() {
        HttpHelper.refreshHosts();
    }

    /**
     * Applies the configured default area to the session, and the site kept for the user's area
     * (stored by HttpHelper.updateHosts) to the addresses.
     */
    public static void initConfig() {
        AreaConfig.init();
        String website = PreferenceHelper.getInstance().getAppStringPref("website", "");
        if (!StringUtils.isEmpty(website)) {
            ApiUrls.websiteCode = website;
        }
    }
}
