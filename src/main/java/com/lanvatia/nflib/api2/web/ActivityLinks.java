package com.lanvatia.nflib.api2.web;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * Pages (h5) of the activities.
 */
public class ActivityLinks {

    /**
     * 活动详情 of an activity.
     */
    public static String buildLink(String activityId) {
        return ApiUrls.h5BaseUrl + "activity/detail.html?id=" + activityId;
    }
}
