package com.lanvatia.nflib.base;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.core.AreaConfig;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * Work done while the start screen shows.
 */
public class AppInitializer {

    /**
     * Fetches an access token when none is held, so the first screen's requests are accepted.
     */
    public static void preload() {
        if (StringUtils.isEmpty(UserSession.getToken())) {
            HttpHelper.refreshAccessToken();
        }
    }

    /**
     * Applies the configured default area to the session and the site chosen for the user's area
     * (kept by HttpHelper.updateHosts) to the addresses.
     */
    public static void initConfig() {
        AreaConfig.init();
        String website = PreferenceHelper.getInstance().getAppStringPref("website", "");
        if (!StringUtils.isEmpty(website)) {
            ApiUrls.websiteCode = website;
        }
    }
}
