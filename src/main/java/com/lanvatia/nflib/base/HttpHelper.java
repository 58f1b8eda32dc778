/*
 * Static HTTP layer over OkHttpUtils. GET and POST builders attach the v, source, rareacode and
 * userid headers plus an access_token parameter. JSON bodies are wrapped in a signed envelope and
 * sent as one form field, and GETs can first be served through CacheUtils. State is shared through
 * statics: hosts and base URLs in ApiUrls, the token and user in UserSession, and the city code
 * under the "citycode" preference, which is read again whenever a builder is made. refreshHosts
 * reports the device, resets the hosts and then switches them from the router list, while
 * refreshAccessToken stores a new token.
 */
package com.lanvatia.nflib.base;

import android.text.TextUtils;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.CacheUtils;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.model.HostBean;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.DeviceUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.Md5Utils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    /**
     * Form field name that carries the whole signed JSON envelope in the JSON POST helpers.
     */
    public static final String WRAPPER_KEY = "lanvaTiaJson";
    /**
     * Used three ways: as a request parameter name, as a literal inside the signature string, and
     * as the field name read from the token response.
     */
    public static final String TOKEN_KEY = "access_token";
    public static final MediaType IMAGE_JPG_TYPE = MediaType.parse("image/jpg");
    public static final String SOURCE_HEADER = "source";
    public static final String APP_SOURCE_KEY = "app_source";
    public static final String SOURCE_ID = AppConfig.APP_SOURCE;

    private static PostFormBuilder defaultPostBuilder() {
        return postBuilderForCity("");
    }

    /**
     * Example: city "" reads the stored "citycode" preference, falling back to
     * UserSession.defaultCityCode; city "X" sends rareacode X unchanged.
     */
    private static PostFormBuilder postBuilderForCity(String city) {
        String cityCode = TextUtils.isEmpty(city) ?
                PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode) : city;
        return OkHttpUtils.post()
                .addHeader("v", getApiVersion())
                .addHeader("source", SOURCE_ID)
                .addHeader("rareacode", cityCode)
                .addHeader("userid", UserSession.getUserId())
                .addParams(TOKEN_KEY, getToken());
    }

    public static void refreshHosts() {
        // Reports the device first, then resets ApiUrls to the default hosts so the base URLs are
        // rebuilt before any router entry overrides them.
        reportDevice(DeviceUtils.getDeviceId(BaseApplication.getInstance()), UserSession.getAreaId());
        updateHosts(ApiUrls.openApiHost, ApiUrls.h5AppHost, ApiUrls.websiteCode);

        String url = ApiUrls.routerListUrl();
        Map<String, String> map = new LinkedHashMap<>();
        // Goes through getWithCache, so CacheUtils decides whether the network is hit at all.
        HttpHelper.getWithCache(url, true, new NetCallback(true) {
            @Override
            public void onResponse(int respCode, JSONObject content, String message, int id) {
                if (0 == respCode) {
                    try {
                        String strList = content.getString("list");
                        List<HostBean> listBean = JSON.parseArray(strList, HostBean.class);
                        if (listBean != null) {
                            String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
                            for (HostBean bean : listBean) {
                                // The first entry whose areacode equals the stored city code wins;
                                // with no match, the default hosts stay in place.
                                if (cityCode.equals(bean.areacode)) {
                                    HttpHelper.updateHosts(bean.apihost, bean.h5host, bean.website);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Posted after every onResponse, whatever the respCode or parse outcome, so
                // listeners continue either way.
                EventBusUtils.post(new RouterHostEvent(1));
            }
        });
    }

    public static String signParams(String params, String timestamp) {
        // Signs with the token currently held by UserSession.
        return signWithToken(params, getToken(), timestamp);
    }

    public static String signWithToken(String params, String token, String timestamp) {
        String api_v = getApiVersion();
        String key = ApiUrls.buildSignKeyA();
        String secretKey = ApiUrls.buildSignKeyB();
        return md5Sign(token, key, secretKey, params, timestamp, api_v);
    }

    /**
     * The order is fixed and must match the server: key_b, "access_token", token, "appId", key_a,
     * "params", params, "timestamp", timestamp, "v", api_v, key_b, then MD5 uppercased. Example
     * with token t, params [], timestamp 5 and v 87: key_b + "access_tokentappId" + key_a +
     * "params[]timestamp5v87" + key_b.
     */
    public static String md5Sign(String token, String key_a, String key_b, String params, String timestamp, String api_v) {
        return Md5Utils.md5(new StringBuffer()
                .append(key_b)
                .append(TOKEN_KEY)
                .append(token)
                .append("appId")
                .append(key_a)
                .append("params")
                .append(params)
                .append("timestamp")
                .append(timestamp)
                .append("v")
                .append(api_v)
                .append(key_b)
                .toString()).toUpperCase();
    }

    public static Request buildAuthRequest() {
        // Credentials travel as query parameters; unlike the other builders, this request carries
        // no userid header and no access_token.
        String url = ApiUrls.tokenUrl() + "?appId=" + ApiUrls.buildSignKeyA() + "&appSecret=" + ApiUrls.buildSignKeyB();
        String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        return new Request.Builder().url(url)
                .addHeader("v", getApiVersion())
                .addHeader("source", SOURCE_ID)
                .addHeader("rareacode", cityCode)
                .build();
    }

    public static void reportDevice(String deviceId, String areaId) {
        String url = ApiUrls.websiteStatisticsUrl();
        Map<String, String> map = new HashMap<>();
        map.put("deviceNo", deviceId);
        map.put("region", areaId);
        // Both callbacks are empty, so this report is fire-and-forget and its failures go
        // unnoticed.
        postJson(url, HttpHelper.buildSignedJson(map), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {

            }
        });
    }

    public static void refreshAccessToken() {
        String url = ApiUrls.tokenUrl();
        Map<String, String> params = new HashMap<>();
        params.put("appId", ApiUrls.buildSignKeyA());
        params.put("appSecret", ApiUrls.buildSignKeyB());
        // getWithToken also adds the current access_token to params, mutating this map.
        HttpHelper.getWithToken(url, params, new NetCallback() {
            @Override
            public void onResponse(int respCode, JSONObject resp, String msg, int id) {
                if (0 == respCode) {
                    try {
                        String accessToken = resp.getString(TOKEN_KEY);
                        // getIntValue yields 0 when expires_in is absent. A non-zero respCode or a
                        // parse error leaves the stored token untouched.
                        int expires = resp.getIntValue("expires_in");
                        UserSession.setToken(accessToken, expires);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 接口主机配置
     */
    private static void updateHosts(String apihost, String h5host, String website) {
        // Each empty argument keeps the current value. apiBaseUrl is rebuilt only when a new API
        // host arrives, while h5BaseUrl is rebuilt on every call.
        if (!StringUtils.isEmpty(apihost)) {
            ApiUrls.apiHost = apihost;
            ApiUrls.apiBaseUrl = ApiUrls.apiHost + ApiUrls.apiPath;
        }
        if (!StringUtils.isEmpty(h5host)) {
            ApiUrls.h5AppHost = h5host;
        }

        if (!StringUtils.isEmpty(website)) {
            ApiUrls.websiteCode = website;
            // The website code is also written to the app preferences.
            PreferenceHelper.getInstance().putAppStringPref("website", ApiUrls.websiteCode);
        }
        ApiUrls.h5BaseUrl = ApiUrls.h5AppHost + ApiUrls.h5Path;
    }

    protected static String executeSync(String url) throws Exception {
        // Blocking call that must run off the main thread, since Android rejects network access
        // there. I/O failures surface as exceptions, and the body is returned whatever the HTTP
        // status.
        GetBuilder builder = HttpHelper.defaultGetBuilder();
        Response response = builder.url(url).build().execute();
        return response.body().string();
    }

    public static void getAsync(String url, StringCallback callback) {
        HttpHelper.defaultGetBuilder().url(url).build().execute(callback);
    }

    public static void getAsyncTagged(String url, StringCallback callback, String tag) {
        HttpHelper.defaultGetBuilder().url(url).tag(tag).build().execute(callback);
    }

    public static void getWithRegion(String url, String region, StringCallback callback) {
        getBuilderForRegion(region).url(url).build().execute(callback);
    }

    public static void getWithCache(String url, boolean showCache, StringCallback callback) {
        // 0 and 2 both trigger a network GET, 1 skips it, and any other value does nothing
        // further. The same callback receives whatever loadCache delivers and any network result.
        int refreshNeeded = CacheUtils.loadCache(url, showCache, callback);
        switch (refreshNeeded) {
            case 0:
                getAsync(url, callback);
                break;
            case 1:
                //这里情况是不管缓存有没有,都不需要进行刷新
                break;
            case 2:
                getAsync(url, callback);
                break;
        }
    }


    public static void getWithCacheTagged(String url, boolean showCache, StringCallback callback, String tag) {
        // Same dispatch as getWithCache, with the network request tagged so it can be cancelled by
        // tag.
        int refreshNeeded = CacheUtils.loadCache(url, showCache, callback);
        switch (refreshNeeded) {
            case 0:
                getAsyncTagged(url, callback, tag);
                break;
            case 1:
                //这里情况是不管缓存有没有,都不需要进行刷新
                break;
            case 2:
                getAsyncTagged(url, callback, tag);
                break;
        }
    }

    public static void getWithParams(String url, String region, Map<String, String> params, StringCallback callback) {
        // Mutates the caller's map by adding access_token. An empty region falls back to the
        // stored city code.
        params.put(TOKEN_KEY, getToken());
        GetBuilder builder;
        if (TextUtils.isEmpty(region)) {
            builder = HttpHelper.defaultGetBuilder();
            builder.url(url).params(params).build().execute(callback);
        } else {
            builder = HttpHelper.getBuilderForRegion(region);
            builder.url(url).params(params).build().execute(callback);
        }
    }

    public static void postWithCache(String url, LinkedHashMap<String, String> map, boolean showCache, StringCallback callback) {
        postWithCacheTagged(url, map, showCache, "", callback);
    }

    /**
     * post请求通过转化成get请求缓存
     */
    public static void postWithCacheTagged(String url, LinkedHashMap<String, String> map, boolean showCache, String tag, StringCallback callback) {

        // The cache key is built before getWithParamsTagged adds access_token to map, so cache
        // entries don't depend on the token. The refresh itself is a GET carrying map as query
        // parameters.
        String cacheUrl = UrlUtils.buildUrl(url, map);
        int refreshNeeded = CacheUtils.loadCache(cacheUrl, showCache, callback);
        switch (refreshNeeded) {
            case 0:
                getWithParamsTagged(url, map, callback, tag);
                break;
            case 1:
                //这里情况是不管缓存有没有,都不需要进行刷新
                break;
            case 2:
                getWithParamsTagged(url, map, callback, tag);
                break;
        }
    }

    public static void getWithToken(String url, Map<String, String> params, StringCallback callback) {
        // Empty region selects the stored city code.
        getWithParams(url, "", params, callback);
    }

    public static void getWithParamsTagged(String url, Map<String, String> params, StringCallback callback, String tag) {
        // Adds access_token to the caller's map before sending.
        params.put(TOKEN_KEY, getToken());
        GetBuilder builder = HttpHelper.defaultGetBuilder();
        builder.url(url).url(url).tag(tag).params(params).build().execute(callback);
    }

    public static void postJson(String url, String json, StringCallback callback) {
        postJsonForCity(url, "", json, callback);
    }

    public static void postJsonTagged(String url, String tag, String json, StringCallback callback) {
        // Uses the stored city code for rareacode; the tag allows cancelling it later.
        defaultPostBuilder().tag(tag).addParams(WRAPPER_KEY, json).url(url).build().execute(callback);
    }

    public static void postJsonForCity(String url, String cityCode, String json, StringCallback callback) {
        // cityCode becomes the rareacode header; empty uses the stored city code.
        PostFormBuilder builder = postBuilderForCity(cityCode);
        builder.addParams(WRAPPER_KEY, json).url(url).build().execute(callback);
    }

    public static void uploadFile(String url, String module, File file, StringCallback callback) {
        // Token, user id and module go in the query string, and the default POST headers and form
        // token are added too. Example: url U and module m give
        // U?access_token=...&userid=...&module=m.
        String fileNameUrl = (new StringBuffer()).append(url).append("?access_token=").append(getToken()).append("&userid=").append(UserSession.getUserId()).append("&module=").append(module).toString();
        // The multipart field is named "file" and keeps the local file name.
        defaultPostBuilder().addFile("file", file.getName(), file).url(fileNameUrl).build().execute(callback);
    }

    public static void uploadVideo(String module, String type, File file, NetCallback callback) {
        StringBuffer urlBuffer = new StringBuffer();
        // module fills the path segment and type fills the module query parameter. Example: module
        // a and type b give uploadBaseUrl/video/a/upload.html?...&module=b. Requires a current
        // user for its id.
        urlBuffer.append(ApiUrls.uploadBaseUrl)
                .append("/video/")
                .append(module)
                .append("/upload.html").append("?access_token=")
                .append(getToken()).append("&userid=")
                .append(UserSession.getCurrentUser().id)
                .append("&module=").append(type)
                .append("&source=").append(SOURCE_ID);
        String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        String fileNameUrl = urlBuffer.toString();
        // Tagged "videoupload" so pending uploads can be cancelled by that tag. Unlike
        // defaultPostBuilder, it adds no userid header and no form token.
        PostFormBuilder builder = OkHttpUtils.post()
                .tag("videoupload")
                .addHeader("v", getApiVersion())
                .addHeader("source", SOURCE_ID)
                .addHeader("rareacode", cityCode)
                .addFile("file", System.currentTimeMillis() + ".mp4", file)
                .url(fileNameUrl);
        builder.build().execute(callback);
    }

    public static void cancelCalls(OkHttpClient client, Object tag) {
        // A null client or tag does nothing. Both queued and running calls are scanned, and equals
        // is called on tag, so a request without a tag never matches.
        if (client == null || tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void downloadFile(String url, FileCallBack callback) {
        // A null callback or empty URL returns silently without any request.
        if (callback == null)
            return;
        if (TextUtils.isEmpty(url))
            return;
        // Plain GET with no common headers and no token.
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    public static String signJson(JSONObject jsonObject) {
        // Each top-level key becomes its own one-entry object, e.g. {"a":1,"b":"x"} gives params
        // [{"a":1},{"b":"x"}] in keySet order. The sign covers exactly that array's string and the
        // millisecond timestamp.
        String timestamp = System.currentTimeMillis() + "";
        JSONObject jobj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        Set<String> set = jsonObject.keySet();
        for (String string : set) {
            // The true flag makes this fastjson object keep insertion order.
            JSONObject mjobj = new JSONObject(true);
            mjobj.put(string, jsonObject.get(string));
            jsonArray.add(mjobj);
        }
        jobj.put("params", jsonArray);
        jobj.put("sign", HttpHelper.signParams(jsonArray.toString(), timestamp));
        jobj.put("timestamp", timestamp);
        jobj.put("appid", ApiUrls.buildSignKeyA());
        return jobj.toString();
    }

    public static String signJsonWithToken(JSONObject jsonObject, String token) {
        // Same envelope as signJson, but signed with the given token instead of the stored one.
        String timestamp = System.currentTimeMillis() + "";
        JSONObject jobj = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        Set<String> set = jsonObject.keySet();
        for (String string : set) {
            JSONObject mjobj = new JSONObject(true);
            mjobj.put(string, jsonObject.get(string));
            jsonArray.add(mjobj);
        }
        jobj.put("params", jsonArray);
        jobj.put("sign", HttpHelper.signWithToken(jsonArray.toString(), token, timestamp));
        jobj.put("timestamp", timestamp);
        jobj.put("appid", ApiUrls.buildSignKeyA());
        return jobj.toString();
    }

    public static String buildSignedJson(Map<String, String> param) {
        // A null map yields an empty string rather than an envelope.
        if (param == null) return "";
        String timestamp = System.currentTimeMillis() + "";
        JSONObject jobj = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // Array order follows the map's iteration order, so a HashMap gives no fixed order
            // while a LinkedHashMap keeps insertion order.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                JSONObject keyjson = new JSONObject();
                // Double quotes are stripped from keys and values. An entry with a null key or
                // value still adds an empty object {} to the array.
                if (entry.getKey() != null && entry.getValue() != null)
                    keyjson.put(entry.getKey().replace("\"", ""), entry.getValue().replace("\"", ""));
                array.add(keyjson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        jobj.put("sign", HttpHelper.signParams(array.toString(), timestamp));
        jobj.put("timestamp", timestamp);
        jobj.put("appid", ApiUrls.buildSignKeyA());
        jobj.put("params", array);
        return jobj.toString();
    }

    private static String appendQuery(String url, Map<String, String> param) {
        // Example: url u and {a=1, b=2} give u?a=1&b=2 in map order. Values are not URL-encoded,
        // and an empty map returns url unchanged.
        StringBuilder paramBuilder = new StringBuilder(url);
        if (param.size() != 0) {
            paramBuilder.append("?");
        }
        for (Map.Entry<String, String> entry : param.entrySet()) {
            paramBuilder.append(entry.getKey());
            paramBuilder.append("=");
            paramBuilder.append(entry.getValue());
            paramBuilder.append("&");
        }
        if (param.size() > 0)
            paramBuilder.deleteCharAt(paramBuilder.lastIndexOf("&"));
        return paramBuilder.toString();
    }

    public static String buildPath(String baseUrl, String[] pathVars) {
        // Example: base and {"user", "7"} give base/user/7.html; an empty array gives base.html.
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        for (int i = 0; i < pathVars.length; i++) {
            urlBuilder.append("/");
            urlBuilder.append(pathVars[i]);
        }
        urlBuilder.append(".html");
        return urlBuilder.toString();
    }

    public static String getToken() {
        return UserSession.getToken();
    }

    private static GetBuilder defaultGetBuilder() {
        // Reads the stored city code each time, so a city change applies from the next request on.
        return getBuilderForRegion(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode));
    }

    private static GetBuilder getBuilderForRegion(String regionCode) {
        // Every GET gets the common headers plus access_token as a query parameter.
        return OkHttpUtils.get()
                .addHeader("v", getApiVersion())
                .addHeader("rareacode", regionCode)
                .addHeader("userid", UserSession.getUserId())
                .addHeader("source", SOURCE_ID)
                .addParams(TOKEN_KEY, getToken());
    }

    public static String getAppCode() {
        return "140";
    }

    /**
     * Fixed API version, sent as the v header and folded into every signature.
     */
    public static String getApiVersion() {
        return "87";
    }

}
