package com.lanvatia.commlib.net.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 党建
 */
public class PartyApi extends HttpHelper {

    /**
     * The user's party membership: data.partyMember, data.parentPartyMember.
     */
    public static void getPartyMember(String userId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        getWithToken(ApiUrls.apiBaseUrl + "party/member/info.html", params, callback);
    }
}
