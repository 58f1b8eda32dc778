package com.lanvatia.wubacountry.common.api;

import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.http.ApiException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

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

    /**
     * Uploads a picture and waits for the reply (data.data.imageKey, data.data.url); called off the
     * main thread.
     */
    public static String uploadImage(String path, int type, String module) throws IOException {
        File file = new File(path);
        String url = ApiUrls.OPEN_API_URL + "image/" + type + "/upload.html?access_token=" + HttpHelper.getToken()
                + "&userid=" + UserSession.getUserId() + "&module=" + module;
        return OkHttpUtils.post().addFile("file", file.getName(), file).url(url).build().execute().body().string();
    }

    public static String uploadFile(String path, int type, String module) throws IOException {
        return uploadImage(path, type, module);
    }

    /**
     * The user of a mobile number (data: the user, with idnumber).
     */
    public static void getUserInfo(String mobile, StringCallback callback) throws ApiException {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "user/mobile.html", params, callback);
    }

    /**
     * The kinds a post may be reported as (a dictionary: result).
     */
    public static void getReportTypes(String type, StringCallback callback) {
        NflibApi.getDictionary(type, callback);
    }

    /**
     * The organisation of an area code (data.result: id, name, orgAreacode).
     */
    public static void getAreaOrg(String areaCode, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areaCode);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "area/org.html", params, callback);
    }

    /**
     * Whether the user collected the post (data.iscollect, 1 yes).
     */
    public static void getCollectStatus(String infoId, String type, String userId, StringCallback callback) {
        NflibApi.getByRegion(type, userId, infoId, callback);
    }
}
