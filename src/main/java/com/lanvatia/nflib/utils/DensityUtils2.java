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

    public static int dp2px(android.content.Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(float dp) {
        return DensityUtils.dp2px(com.lanvatia.nflib.app.BaseApplication.getInstance(), dp);
    }

    public static void show(android.view.View view) {
        if (view != null) view.setVisibility(android.view.View.VISIBLE);
    }

    public static void hide(android.view.View view) {
        if (view != null) view.setVisibility(android.view.View.GONE);
    }

    /**
     * Shares a published item (its kind and id make the link) to WeChat Moments, with its first
     * image or the app logo.
     */
    public static void shareToCircle(android.app.Activity activity, int type, String imagePath, String linkId, String content) {
        com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(com.lanvatia.nflib.api2.ApiUrls.h5BaseUrl + "share/" + type + ".html?id=" + linkId);
        web.setTitle(content);
        web.setDescription(content);
        web.setThumb(android.text.TextUtils.isEmpty(imagePath) ? new com.umeng.socialize.media.UMImage(activity, R.mipmap.app_logo) : new com.umeng.socialize.media.UMImage(activity, imagePath));
        new com.umeng.socialize.ShareAction(activity).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();
    }

    /**
     * Lets a scrollable TabLayout's indicator follow each tab's own width.
     */
    public static void adjustTabIndicator(com.google.android.material.tabs.TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }

    /**
     * Scrolls a list to an item with its top at the list's top.
     */
    public static void scrollToPosition(androidx.recyclerview.widget.RecyclerView recyclerView, int position) {
        androidx.recyclerview.widget.RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            ((androidx.recyclerview.widget.LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
