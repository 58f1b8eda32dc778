package com.lanvatia.nflib.api2.url;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * The site's pages that list a user's party-affairs and study records.
 */
public class RecordUrls {

    public static String partyAffairsRecordUrl(String userId, String title) {
        return ApiUrls.h5BaseUrl + "record/list.html?type=dangwugongkai&userid=" + userId + "&title=" + title;
    }

    public static String studyRecordUrl(String userId, String title) {
        return ApiUrls.h5BaseUrl + "record/list.html?type=liangxueyizuo&userid=" + userId + "&title=" + title;
    }
}
