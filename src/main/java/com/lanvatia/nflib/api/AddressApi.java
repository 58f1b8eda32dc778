package com.lanvatia.nflib.api;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The area tree (province, city, district, town, village): children of a place, a place by its code.
 */
public class AddressApi {

    /**
     * The places under the place with the given id (NfAddress: result).
     */
    public static void getAddressList(String parentId, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", parentId);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "area/children.html", params, callback);
    }

    /**
     * The street (town) of a district by their names: data.orgAreacode, data.id.
     */
    public static void getStreetArea(String district, String street, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("district", district);
        params.put("street", street);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "area/street.html", params, callback);
    }

    /**
     * The place of a level (2 city, 3 district) by its name: data.orgAreacode, data.id.
     */
    public static void getAreaByName(String name, String level, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("level", level);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "area/byname.html", params, callback);
    }

    /**
     * The places of a level (3 district, 4 street) by their name (result: [place]).
     */
    public static void queryAreaList(String name, String level, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("level", level);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "area/search.html", params, callback);
    }

    /**
     * The place with the given 12-digit code (result: [place]).
     */
    public static void getAreaByCode(String areacode, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("areacode", areacode);
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "area/bycode.html", params, callback);
    }

    /**
     * Places of a level (5: villages) whose name holds the keyword, a page of them: result, totalpage.
     */
    public static void searchRegion(String name, String level, int page, int pageSize, StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("level", level);
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        HttpHelper.getWithToken(ApiUrls.apiBaseUrl + "area/search.html", params, callback);
    }
}
