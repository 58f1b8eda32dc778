package com.lanvatia.nflib.api2.url;

import com.lanvatia.nflib.api2.ApiUrls;

/**
 * The site's pages that list what a user published.
 */
public class PublishUrls {

    public static String villageAffairsRecordUrl(String userId, String title) {
        return ApiUrls.h5BaseUrl + "record/list.html?type=cunwugongkai&userid=" + userId + "&title=" + title;
    }

    public static String assetRecordUrl(String userId, String title) {
        return ApiUrls.h5BaseUrl + "record/list.html?type=zichanziyuan&userid=" + userId + "&title=" + title;
    }

    public static String nearbyShopUrl(String userId, String areaCode, String type) {
        return ApiUrls.h5BaseUrl + "shop/mine.html?userid=" + userId + "&areacode=" + areaCode + "&type=" + type;
    }
}
