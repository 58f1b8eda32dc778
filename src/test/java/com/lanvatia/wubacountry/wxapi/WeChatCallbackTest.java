package com.lanvatia.wubacountry.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.model.eventbean.WxStatusEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.lanvatia.nflib.model.eventbean.WechatPayCompleteEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat answers a payment by starting WXPayEntryActivity, and a mini program (payment) by
 * starting WXEntryActivity; each screen hands the result on and closes.
 */
@RunWith(StandIn.class)
public class WeChatCallbackTest {

    /**
     * The intent WeChat sends: the message built by the SDK's own channel, with WeChat's token.
     */
    private Intent fromWeChat(Bundle resp, Class<?> target) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = target.getName();
        args.bundle = resp;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void payResultIsHandedOnAndTheScreenCloses() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = "{\"orderid\":\"A100\"}";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(bundle, WXPayEntryActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        WxStatusEvent event = EventBus.getDefault().getStickyEvent(WxStatusEvent.class);
        assertEquals(0, event.errCode);
        assertEquals("{\"orderid\":\"A100\"}", event.orderJson);
    }

    private String miniProgramData;

    @Subscribe
    public void onMiniProgramDone(WechatPayCompleteEvent event) {
        miniProgramData = event.extraData;
    }

    @Test
    public void miniProgramResultIsHandedOnAndTheScreenCloses() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "paid";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        EventBus.getDefault().register(this);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle, WXEntryActivity.class)).setup().get();
        EventBus.getDefault().unregister(this);
        assertTrue(activity.isFinishing());
        assertEquals("paid", miniProgramData);
    }
}
