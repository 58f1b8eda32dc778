/*
 * Wraps the two network calls of the real-name verification flow on top of HttpHelper.
 * submitAuthen posts the collected AuthenBean fields as a signed JSON body, and getAuthenStatus
 * fetches a verification record by ticket id. Both hand the raw response to the caller's
 * StringCallback.
 */
package com.lanvatia.commlib.authen.api;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.authentication.model.AuthenBean;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.base.HttpHelper;
import com.zhy.http.okhttp.callback.StringCallback;

public class AuthenApi extends HttpHelper {
    /**
     * 实名认证
     */
    public static final void submitAuthen(AuthenBean authenBean, StringCallback callback) {
        String url = ApiUrls.memberVerifyPageUrl();
        JSONObject json = new JSONObject();
        json.put("userid", authenBean.userid);
        json.put("name", authenBean.name);
        json.put("idcard", authenBean.idcard);
        json.put("areacode", authenBean.areacode);
        json.put("address", authenBean.address);
        json.put("addressNumber", authenBean.addressNumber);
        // The three attachment ids are the image keys that AuthenIdcardFragment.validateAndFill
        // writes into the bean, so they are set only after all three photos have uploaded.
        json.put("idcardFrontAttachid", authenBean.idcardFrontAttachid);
        json.put("idcardBackAttachid", authenBean.idcardBackAttachid);
        json.put("touchIdcardAttachid", authenBean.touchIdcardAttachid);
        // The body passes through signJson before it is posted.
        postJson(url, signJson(json), callback);
    }

    /**
     * 查询认证状态
     */
    public static final void getAuthenStatus(String ticketId, final StringCallback callback) {
        String url = ApiUrls.memberVerifyDetailUrl(ticketId);
        getAsync(url, callback);
    }
}
