/*
 * Static request builders for the village service endpoints. Each method takes a base URL from
 * ApiUrls, then either appends path segments with buildPath or fills an {areacode} placeholder. It
 * adds query parameters or a JSON body and hands the request to one of the inherited HttpHelper
 * senders: getWithToken, getAsync, getWithRegion or postJson. No state is kept between calls, and
 * results come back only through the callback passed in. The two booking submissions build their
 * bodies as fastjson objects and pass them through signJson before posting.
 */
package com.lanvatia.commlib.api;

import com.lanvatia.wubacountry.yicun.model.Family;
import com.lanvatia.wubacountry.dowork.model.PutWorkBean;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务接口
 */

public class ServiceApi extends HttpHelper {

    /**
     * @param code     组织code
     * @param category 记录类型
     */
    public static void listPage(String code, String category, int page, int pagesize, NetCallback callback) throws NetException {
        String url = ApiUrls.villageRecordsUrl();
        // The path becomes base/code/category/list, so code "A1" and category "b" give
        // .../A1/b/list. Paging goes in the query as text: page 2 with pagesize 20 sends
        // page=2&pagesize=20.
        url = buildPath(url, new String[]{code, category, "list"});
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("pagesize", pagesize + "");
        getWithToken(url, map, callback);

    }

    public static void listStatistics(String code, Integer type, Integer page, Integer pageSize, StringCallback callback) {
        // The area code replaces the {areacode} placeholder in the URL template instead of being
        // appended as a segment. type, page and pageSize are turned into text with "" +, so a null
        // Integer is sent as the text null.
        String url = ApiUrls.villageItemsTopUrl().replace("{areacode}", code);
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "" + pageSize);
        map.put("type", "" + type);
        getWithToken(url, map, callback);
    }

    public static void listStatisticsByArea(String code, Integer type, Integer page, Integer pageSize, StringCallback callback) {
        // Takes the same parameters as listStatistics, but uses the item-detail template instead
        // of the top-level one.
        String url = ApiUrls.villageItemDetailUrl().replace("{areacode}", code);
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("pagesize", "" + pageSize);
        map.put("type", "" + type);
        getWithToken(url, map, callback);
    }

    /**
     * 详情
     */
    public static void loadItemDetail(String code, String id, NetCallback callback) {

        // Builds the path base/code/item/id and sends it with getAsync rather than the token
        // variant used by the list calls.
        getAsync(buildPath(ApiUrls.villageUrl(), new String[]{code, "item", id}), callback);

    }

    public static void submitBooking(String region, String itemId, PutWorkBean bean, NetCallback callback) {
        String url = ApiUrls.villageBookingPageUrl();
        // The ordered flag makes fastjson keep keys in insertion order, so the body keeps the
        // order in which fields are put below; 16 is only the initial capacity.
        JSONObject json = new JSONObject(16, true);
        json.put("bookingItemsid", itemId);
        json.put("bookingRegion", region);
        // The member id comes from the current session, not from a parameter.
        json.put("memberid", UserSession.getUserId());
        json.put("name", bean.name);
        json.put("idNumber", bean.idCard);
        json.put("tel", bean.phone);
        json.put("registerRegion", bean.addressCode);
        json.put("registerAddress", bean.address);
        json.put("liveAddress", bean.xiangxiaddress);

        JSONArray materialArray = new JSONArray();
        // Materials are paired by index: bean.list.get(i) holds the images for the material whose
        // id is bean.listid.get(i), so listid needs at least as many entries as list. One id "m1"
        // with images a.jpg and b.jpg yields [{"material":["m1","a.jpg","b.jpg"]}].
        for (int i = 0; i < bean.list.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("material", buildMaterials(bean.listid.get(i), bean.list.get(i)));
            materialArray.add(object);
        }

        json.put("materials", materialArray);
        // The body is passed through signJson before posting, so any new field has to be put
        // before this line.
        postJson(url, signJson(json), callback);
    }


    /**
     * 预约提交
     */
    public static void submitFullBooking(String itemid, String region, String userId, String username,
                                         String gender, String idcard, String mobile, ArrayList idNumberImgs,
                                         String birthday, String marital, String nation, String politicalstatus,
                                         String education, String registerRegion, String registerAddress,
                                         String xiangxiAddress, ArrayList<Family> familyMemberList, String familymembers,
                                         String profession, String salary, ArrayList familyImgs, NetTypedCallback callback) {
        String url = ApiUrls.villageBookingUrl();
        // Unlike submitBooking, this object has no ordering flag, and every value comes from the
        // parameters, memberid included. The list arguments are put in directly as they are.
        JSONObject json = new JSONObject();
        json.put("bookingItemsid", itemid);
        json.put("bookingRegion", region);
        json.put("memberid", userId);
        json.put("name", username);
        json.put("sex", gender);
        json.put("idNumber", idcard);
        json.put("tel", mobile);
        json.put("idNumberImgs", idNumberImgs);
        json.put("birthday", birthday);
        json.put("marital", marital);
        json.put("nation", nation);
        json.put("politicalstatus", politicalstatus);
        json.put("education", education);
        json.put("registerRegion", registerRegion);
        json.put("registerAddress", registerAddress);
        // The detailed address parameter goes under liveAddress, the same key submitBooking uses
        // for bean.xiangxiaddress; gender is sent as sex and mobile as tel.
        json.put("liveAddress", xiangxiAddress);

        json.put("family", familyMemberList);
        json.put("familymembers", familymembers);
        json.put("profession", profession);
        json.put("salary", salary);
        json.put("familyImgs", familyImgs);

        postJson(url, signJson(json), callback);
    }

    /**
     * @param id 材料id
     */
    public static void loadMaterialDetail(String id, NetCallback callback) {
        // Builds base/id on the material URL with no query; checkRegistration uses the same path
        // with user fields added.
        String url = buildPath(ApiUrls.villageMaterialUrl(), new String[]{id});
        getAsync(url, callback);
    }

    // 第一个元素为材料id，其后为图片
    private static JSONArray buildMaterials(String id, List<String> images) {
        // The material id is always at index 0. A null or empty image list gives a one-element
        // array holding just the id.
        JSONArray array = new JSONArray();
        array.add(id);
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                array.add(images.get(i));
            }
        }
        return array;
    }

    public static void checkRegistration(String id, String userId, String mobile, String idCard, NetCallback callback) {
        String url = buildPath(ApiUrls.villageMaterialUrl(), new String[]{id});
        // The three values are joined into the query string exactly as given.
        url += "?userid=" + userId + "&mobile=" + mobile + "&idcard=" + idCard;
        getAsync(url, callback);
    }

    public static void loadUserInfo(String userId, String code, NetCallback callback) {
        // The userId argument forms the path segment, while the userid query parameter is always
        // the session user. The region code goes to getWithRegion separately from the URL.
        getWithRegion(buildPath(ApiUrls.villageRecordPersonUrl(),
                new String[]{userId}) + "?userid=" + UserSession.getUserId(), code, callback);

    }

    public static void loadProcessRecord(String id, String code, NetCallback callback) {
        // Follows the same pattern as loadUserInfo: the record id goes in the path, the session
        // user id in the query, and the region code alongside.
        getWithRegion(buildPath(ApiUrls.villageRecordProcessUrl(),
                new String[]{id}) + "?userid=" + UserSession.getUserId(), code, callback);
    }

    public static void loadMaterialRecord(String id, String code, NetCallback callback) {
        getWithRegion(buildPath(ApiUrls.villageRecordMaterialUrl(),
                new String[]{id}) + "?userid=" + UserSession.getUserId(), code, callback);
    }
}
