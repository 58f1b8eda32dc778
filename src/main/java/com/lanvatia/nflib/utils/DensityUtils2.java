package com.lanvatia.nflib.utils;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.app.BaseApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opening WeChat from links.
 */
public class DensityUtils2 {
    /**
     * Opens the WeChat mini program of the given original id ("gh_...").
     */
    public static void openMiniProgram(String userName) {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.wechat_app_id));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public static void show(android.view.View view) {
        if (view != null) view.setVisibility(android.view.View.VISIBLE);
    }

    public static void hide(android.view.View view) {
        if (view != null) view.setVisibility(android.view.View.GONE);
    }
}
