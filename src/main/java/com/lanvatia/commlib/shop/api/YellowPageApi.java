package com.lanvatia.commlib.shop.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.yellowpage.model.ShopBusinesses;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黄页（周边商家）接口: the businesses of the yellow pages, their reviews and promotions.
 */
public class YellowPageApi extends HttpHelper {

    /**
     * A business (data.info, with its reviews in commentList).
     */
    public static void getShopInfo(String[] ids, StringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("id", ids[0]);
        getWithToken(ApiUrls.apiBaseUrl + "life/detail.html", map, callback);
    }

    /**
     * Publishes a new business, or saves the changes of one that has an id.
     */
    public static void putShop(ShopBusinesses shop, StringCallback callback) {
        String url = ApiUrls.apiBaseUrl + (StringUtils.isEmpty(shop.id) ? "life/save.html" : "life/update.html");
        postJson(url, signJson((JSONObject) JSON.toJSON(shop)), callback);
    }

    /**
     * Reviews a business: its stars (score), the text and the keys of the pictures.
     */
    public static void submitComment(int score, String content, List<String> imageKeys, String businessId, String replyId,
                                     StringCallback callback) {
        JSONObject json = new JSONObject(true);
        json.put("score", score);
        json.put("content", content);
        json.put("attachekey", imageKeys);
        json.put("businessid", businessId);
        json.put("replyid", replyId);
        json.put("userid", UserSession.getUserId());
        json.put("nickname", UserSession.getNickname());
        postJson(ApiUrls.apiBaseUrl + "life/comment/save.html", signJson(json), callback);
    }

    /**
     * The goods of a business by page (data.list).
     */
    public static void getLifeGoodsList(String businessId, String page, String pageSize, StringCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("businessid", businessId);
        map.put("page", page);
        map.put("pagesize", pageSize);
        getWithToken(ApiUrls.apiBaseUrl + "life/goods/list.html", map, callback);
    }

    /**
     * Saves the promotion (优惠促销) of a business: a new one, or the one of promotionId.
     */
    public static void savePromotion(String promotionId, String content, String userId, String businessId, StringCallback callback) {
        JSONObject json = new JSONObject(true);
        json.put("id", promotionId);
        json.put("content", content);
        json.put("userid", userId);
        json.put("businessid", businessId);
        postJson(ApiUrls.apiBaseUrl + "life/promotion/save.html", signJson(json), callback);
    }
}
