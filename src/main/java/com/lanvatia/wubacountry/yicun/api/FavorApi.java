package com.lanvatia.wubacountry.yicun.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.http.ApiException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 记人情 calls of the older screens.
 */
public class FavorApi extends HttpHelper {

    /**
     * The user's records of a year, by page: data.favors, data.totalpage, data.moneys (their sum).
     */
    public static void getFavorList(String year, int page, int pageSize, StringCallback callback) throws ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("year", year);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("userid", UserSession.getUserId());
        getWithToken(ApiUrls.apiBaseUrl + "favor/list.html", params, callback);
    }

    /**
     * Saves one record: a new one when id is empty; data.id is its id.
     */
    public static void saveFavor(String id, String remark, String favorType, String money, String favorTime, String userId,
                                 StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (!id.isEmpty()) {
            params.put("id", id);
        }
        params.put("remark", remark);
        params.put("money", money);
        params.put("favortime", favorTime);
        params.put("userid", userId);
        params.put("favortype", favorType);
        postJson(ApiUrls.favorSaveUrl(), buildSignedJson(params), callback);
    }
}
