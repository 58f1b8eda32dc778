/*
 * Entry activity that the WeChat SDK opens to deliver results. onCreate creates and registers the
 * API client and passes it the launching intent, which calls back into onReq or onResp. A response
 * to a mini-program launch is forwarded to the app as a WechatPayCompleteEvent carrying the mini
 * program's extMsg.
 */
package com.lanvatia.wubacountry.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.weixin.callback.WXCallbackActivity;
import com.lanvatia.nflib.model.eventbean.WechatPayCompleteEvent;
import com.lanvatia.nflib.utils.EventBusUtils;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument false turns off the SDK's signature check; registration uses the same
        // app ID as creation.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp baseResp) {

        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            WechatPayCompleteEvent event = new WechatPayCompleteEvent();
            // extMsg is the data the mini program returned; subscribers read it from extraData.
            event.extraData = launchMiniProgramResp.extMsg;
            EventBusUtils.post(event);
            Log.d(TAG, "onResp: " + event.extraData);
        }
        // Runs for every response type, so the activity does not remain open after a result is
        // delivered.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }
}
