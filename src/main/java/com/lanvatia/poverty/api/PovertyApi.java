package com.lanvatia.poverty.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 扶贫
 */
public class PovertyApi extends HttpHelper {

    /**
     * 帮扶日志 of an area (type all: every kind): data.list, data.totalpage.
     */
    public static void getHelpLogs(String page, String pagesize, String areacode, String type, String tag, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pagesize);
        params.put("areacode", areacode);
        params.put("type", type);
        getWithParamsTagged(ApiUrls.apiBaseUrl + "poverty/helplog/list.html", params, callback, tag);
    }
}
