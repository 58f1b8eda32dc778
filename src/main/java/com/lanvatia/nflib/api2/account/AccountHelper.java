package com.lanvatia.nflib.api2.account;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * The signed-in account as the information board uses it: its id and the board's share links.
 */
public class AccountHelper {

    public static String getUserId() {
        return UserSession.getUserId();
    }

    public static String getCurrentAccountId() {
        return UserSession.getUserId();
    }

    /**
     * The county code of an area code, as the board lists by county.
     */
    public static String convertAreaCode(String areaCode) {
        return StringUtils.getAreaCodeByLevel(areaCode, 3);
    }

    /**
     * The board's web page for an area.
     */
    public static String getAreaShareUrl(String areaId) {
        return ApiUrls.h5BaseUrl + "pages/knowall/index.html?areacode=" + areaId;
    }

    /**
     * The board's web page for one category.
     */
    public static String getShareUrl(String labelName) {
        return ApiUrls.h5BaseUrl + "pages/knowall/index.html?lable=" + labelName;
    }

    /**
     * The web pages of a 百事通 job / craftsman / matchmaking post, and of a friends-feed post.
     */
    public static String jobDetailUrl(String areaCode, String id) {
        return ApiUrls.h5BaseUrl + "pages/knowall/job.html?areacode=" + areaCode + "&id=" + id;
    }

    public static String workerDetailUrl(String areaCode, String id) {
        return ApiUrls.h5BaseUrl + "pages/knowall/craftsman.html?areacode=" + areaCode + "&id=" + id;
    }

    public static String matchDetailUrl(String areaCode, String id) {
        return ApiUrls.h5BaseUrl + "pages/knowall/matchmaking.html?areacode=" + areaCode + "&id=" + id;
    }

    public static String friendDetailUrl(String id, String userId) {
        return ApiUrls.h5BaseUrl + "pages/friend/detail.html?id=" + id + "&userid=" + userId;
    }
}
