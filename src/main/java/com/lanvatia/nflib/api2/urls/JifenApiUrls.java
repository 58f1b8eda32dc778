package com.lanvatia.nflib.api2.urls;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.utils.PreferenceHelper;

/**
 * Pages (h5) of the party points of the managed organisation.
 */
public class JifenApiUrls {

    /**
     * 积分排名
     */
    public static String getRankUrl() {
        return ApiUrls.h5BaseUrl + "party/integral/rank.html?orgcode=" + PreferenceHelper.getInstance().getStringPref("manager_party_code", "");
    }

    /**
     * 积分记录
     */
    public static String getRecordUrl() {
        return ApiUrls.h5BaseUrl + "party/integral/records.html?orgcode=" + PreferenceHelper.getInstance().getStringPref("manager_party_code", "");
    }
}
