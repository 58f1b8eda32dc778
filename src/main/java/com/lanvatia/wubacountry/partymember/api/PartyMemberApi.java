package com.lanvatia.wubacountry.partymember.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;

/**
 * 党员 (older screens)
 */
public class PartyMemberApi extends HttpHelper {

    /**
     * 党员认证: the user claims to be a party member (of the picked branch, when one is given) in
     * his area; it waits for the organisation's approval. data.result is the authentication.
     */
    public static void authenticatePartyMember(String userId, String mobile, String name, String idNumber, String branchName, String branchId, StringCallback callback) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userid", userId);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("idnumber", idNumber);
        params.put("idcard", idNumber);
        params.put("partyBranchname", branchName);
        params.put("partyBranchid", branchId);
        params.put("orgcode", UserSession.getAreaId());
        postJson(ApiUrls.apiBaseUrl + "party/member/auth.html", buildSignedJson(params), callback);
    }

    /**
     * A user's posts of a theme of the party (提建议 jianyanxiance): data.list, with userNick and
     * userAvatar.
     */
    public static void getUserHomeList(String themeAlias, String userId, String page, String pageSize, StringCallback callback) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("themealias", themeAlias);
        params.put("userId", userId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(ApiUrls.apiBaseUrl + "party/info/user.html", params, callback);
    }

    /**
     * A user's posts of a theme (发布列表): data.friends.
     */
    public static void getUserFriends(String themeAlias, String userId, String page, String pageSize, StringCallback callback) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("themealias", themeAlias);
        params.put("userId", userId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        getWithToken(ApiUrls.apiBaseUrl + "party/info/friends.html", params, callback);
    }
}
