/*
 * Starts WeChat Pay requests and receives their results. startWeChatPay builds a signed PayReq
 * from a server response and attaches the caller's order JSON, which WeChat hands back with the
 * result. The SDK later opens this activity; onCreate or onNewIntent passes the intent to
 * handleIntent, which calls onResp. Pay results, and any exception thrown while building the
 * request, reach subscribers as a sticky WxStatusEvent holding an error code and that order JSON.
 */
package com.lanvatia.wubacountry.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.LogUtils;
import com.lanvatia.wubacountry.trade.WxPaySigner;
import com.lanvatia.wubacountry.yicun.model.eventbean.WxStatusEvent;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;

    /**
     * jsonObject must carry prepay_id at its top level and a wcPay object holding nonceStr,
     * timeStamp, package and appId.
     */
    public static void startWeChatPay(Context context, JSONObject jsonObject, String orderJson) {
        try {
            JSONObject wcPayJson = jsonObject.getJSONObject("wcPay");

            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = jsonObject.getString("prepay_id");
            req.nonceStr = wcPayJson.getString("nonceStr");
            req.timeStamp = wcPayJson.getString("timeStamp");
            req.packageValue = wcPayJson.getString("package");
            // WxPaySigner computes the signature over partner ID, prepay ID, package, nonce and
            // timestamp, keyed with the merchant API key.
            req.sign = WxPaySigner.buildWxPaySign(req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, "YOUR_WECHAT_PAY_API_KEY");
            // Carried through WeChat so that onResp can tell which order the result belongs to.
            req.extData = orderJson;
            req.appId = wcPayJson.getString("appId");
            iwxapi.sendReq(req);
        } catch (Exception ex) {
            ex.printStackTrace();
            WxStatusEvent event = new WxStatusEvent();
            event.errCode = BaseResp.ErrCode.ERR_COMM;
            event.orderJson = orderJson;
            EventBusUtils.postSticky(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in line with the result being handled when the
        // activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.print(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only pay results post an event and close the activity; other response types leave it
        // open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxStatusEvent event = new WxStatusEvent();
            event.errCode = resp.errCode;
            // For pay responses, extData returns the order JSON that startWeChatPay attached.
            event.orderJson = ((PayResp) resp).extData;
            EventBusUtils.postSticky(event);
            finish();
        }
    }
}
