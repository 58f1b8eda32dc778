package com.lanvatia.wubacountry.common.api;

import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.http.ApiException;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * The older screens' API calls, made through NflibApi.
 */
public class ApiClient {

    /**
     * A dictionary of the server (result: its entries).
     */
    public static void getDictionary(String code, StringCallback callback) throws ApiException {
        NflibApi.getDictionary(code, callback);
    }
}
