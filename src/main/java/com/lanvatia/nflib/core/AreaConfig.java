package com.lanvatia.nflib.core;

import com.lanvatia.nflib.api2.UserSession;

/**
 * The area the app shows before the user has chosen one (from the app's resources).
 */
public class AreaConfig {
    public static String defaultAddress;
    public static String defaultCity;
    public static String defaultCityName;
    public static String defaultArea;
    public static String defaultAreaName;
    public static String defaultLevel;

    /**
     * Makes these defaults the session's fallback city and area.
     */
    public static void init() {
        UserSession.defaultCityCode = defaultCity;
        UserSession.defaultCityName = defaultCityName;
        UserSession.defaultAreaId = defaultArea;
    }
}
