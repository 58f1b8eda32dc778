/*
 * Builds and sends trade and WeChat Pay requests and computes the MD5 hex signatures they use.
 * addTradeOrder posts a JSON body directly through OkHttpUtils. submitOrder and requestWxPrepay go
 * through the helpers inherited from HttpHelper: signJson with postJson, and getWithToken. Payment
 * takes two calls in order: requestWxPrepay first, then buildWxPaySign on the fields returned. The
 * network methods report through the caller's StringCallback, and the two hashing methods return
 * strings.
 */
package com.lanvatia.wubacountry.trade;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * 微信支付签名、后台接口调用辅助类。
 * - md5Hex / addTradeOrder / submitOrder：交易下单相关
 * - requestWxPrepay / buildWxPaySign：微信支付签名相关
 */
public class WxPaySigner extends HttpHelper {

    /* ============================ 交易相关接口 ============================ */

    /**
     * MD5 签名
     *
     * @return 小写十六进制字符串，失败时返回 null
     */
    public static final String md5Hex(byte[] btInput) {
        // Lookup table from a 4-bit value to its lowercase hex character.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        try {

            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            // Two hex characters per digest byte, so the 16-byte MD5 digest gives a 32-character
            // string.
            char str[] = new char[2 * j];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // 逻辑右移将符号位一起右移
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 生成交易信息
     */
    public static void addTradeOrder(String adduserid, String buyId, String sellId, String mobile, String itemId, String itemNum, String addressId, String sendtype, StringCallback stringCallback) {
        // Keys go into the body exactly as named here. Every value is a string, including itemNum.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("adduserid", adduserid);
        jsonObject.put("buyId", buyId);
        jsonObject.put("sellId", sellId);
        jsonObject.put("mobile", mobile);
        jsonObject.put("itemId", itemId);
        jsonObject.put("itemNum", itemNum);
        jsonObject.put("addressId", addressId);
        jsonObject.put("sendtype", sendtype);
        // Posted as a UTF-8 JSON string to a fixed trade endpoint, without the signJson step that
        // submitOrder applies. The response or error reaches stringCallback.
        OkHttpUtils.postString().content(jsonObject.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).url("https://trade.example/app/trade/addTradeOrder.html").build().execute(stringCallback);
    }

    /**
     * 提交订单
     *
     * @param region 政务区划
     * @param mobile 购买人电话
     * @param buyname  购买人姓名
     * @param buyid  购买人用户id
     * @param amount 订单金额
     * @param sourceid 来源id
     */
    public static void submitOrder(String region, String mobile, String buyname, String buyid, String amount, String sourceid, String goodsName, StringCallback scb) {
        String url = ApiUrls.ORDER_URL;
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("region", region);
        paramsJson.put("mobile", mobile);
        paramsJson.put("buyid", buyid);
        // The amount parameter travels under the key orderAmount. Every other key matches its
        // parameter name.
        paramsJson.put("orderAmount", amount);
        paramsJson.put("buyname", buyname);
        paramsJson.put("goodsName", goodsName);
        paramsJson.put("sourceid", sourceid);
        // The JSON goes through the inherited signJson before postJson sends it, so callers supply
        // unsigned fields.
        postJson(url, signJson(paramsJson), scb);
    }

    /* ============================ 微信支付流程 ============================ */

    /**
     * 第一步：拿 APP 签名。
     *
     * @param out_trade_no 商户订单号/订单id
     * @param userid       用户id
     * @param callback     回调
     */
    public static void requestWxPrepay(String out_trade_no, String userid, StringCallback callback) {
        String urlString = ApiUrls.PAY_URL + "/YOUR_WX_APP_ID.html";
        Map<String, String> map = new HashMap<>();
        map.put("out_trade_no", out_trade_no);
        map.put("userid", userid);
        // trade_type is fixed to APP and openid to the string "0". domainurl forwards
        // ApiUrls.h5BaseUrl.
        map.put("trade_type", "APP");
        map.put("openid", "0");
        map.put("domainurl", ApiUrls.h5BaseUrl);
        // Sent through the inherited getWithToken with the map as its parameters, and the reply
        // goes to callback.
        getWithToken(urlString, map, callback);
    }

    /**
     * 第二步：根据返回的字段拼签名。
     *
     * @return 签名字符串（MD5 大写 hex）
     */
    public static String buildWxPaySign(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String key) {
        // Fields are joined in ascending key order (appid, noncestr, package, partnerid, prepayid,
        // timestamp), with key appended last. For example, nonceStr "n1" and timeStamp "100" yield
        // "...&noncestr=n1&...&timestamp=100&key=...". Reordering the fields changes the hash.
        String signString = "appid=YOUR_WX_APP_ID" +// 这里是 APP_ID
                "&noncestr=" + nonceStr +
                "&package=" + packageValue +
                "&partnerid=" + partnerId +
                "&prepayid=" + prepayId +
                "&timestamp=" + timeStamp +
                "&key=" + key;
        // getBytes() without an argument uses the platform default charset, so non-ASCII field
        // values are hashed in that charset.
        byte[] stringToSign = signString.getBytes();
        // md5Hex yields lowercase hex, and toUpperCase turns it into the uppercase form returned.
        return md5Hex(stringToSign).toUpperCase();
    }
}
