package com.lanvatia.nflib.api2.url;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Pages (h5) of an activity as a module shows it.
 */
public class ActivityUrlHelper {

    /**
     * An activity of a party module (e.g. 政协云 "zhengxieyun") for a user.
     */
    public static String buildPartyUrl(String module, String activityId, String userId) {
        return ApiUrls.h5BaseUrl + "activity/detail.html?module=" + module + "&id=" + activityId + "&userid=" + userId;
    }

    /**
     * An activity of a kind (e.g. 运营活动 "operating_activities") for a user.
     */
    public static String buildActivityUrl(String type, String activityId, String userId) {
        return ApiUrls.h5BaseUrl + "activity/detail.html?type=" + type + "&id=" + activityId + "&userid=" + userId;
    }
}
