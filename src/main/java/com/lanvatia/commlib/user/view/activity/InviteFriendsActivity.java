/*
 * Shows share targets for an invitation link passed in through the Intent, and either shares it
 * through the UMeng social SDK or copies it to the clipboard. onCreate reads url, title, content
 * and an icon resource id, and binds the targets in initView. buildShare then appends tracking
 * parameters to url and builds the web card and its thumbnail. onClick uses these built objects,
 * so buildShare must run before any tap. Each share start and each copy calls reportShare, which
 * reports the link with its known host prefix removed.
 */
package com.lanvatia.commlib.user.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;

import com.alibaba.fastjson.JSONObject;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseActivity {
    private String url;
    private String title;
    private String content;
    private int shareIconId;

    /**
     * Chooses between sharing the thumbnail image alone and sharing the web card; it starts false.
     */
    private boolean useImage = false;

    UMWeb webMedia;
    UMImage shareImage;

    /**
     * The share is reported in onStart, so it is recorded as soon as it begins, even if the user
     * then cancels. Cancel only shows a toast, and result and error do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            reportShare();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils2.show("取消分享");
        }
    };

    private void buildShare(String imgUrl, String title, String desc) {
        // With no url nothing is built, and webMedia and shareImage stay null.
        if (StringUtils.isEmpty(url))
            return;
        //拼出分享的链接
        if (!url.endsWith(".html")) {
            url = url + "&app_source=" + AppConfig.APP_SOURCE + "&rareacode=" + PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        } else {
            url = url + "?&app_source=" + AppConfig.APP_SOURCE + "&rareacode=" + PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        }
        if (!StringUtils.isEmpty(UserSession.getUserId())) {
            // The share user id is the numeric user id times 3 plus SHARE_USER_ID_OFFSET, prefixed
            // with u_; user id 10 gives u_ followed by 30 plus the offset. A non-numeric id makes
            // parseLong throw.
            url = url + "&shareuserid=u_" + (Long.parseLong(UserSession.getUserId()) * 3 + ShareConfig.SHARE_USER_ID_OFFSET);
        }
        // An empty or literal "undefined" image URL falls back to the icon resource from the
        // Intent. onCreate passes an empty string, so that icon is the one used.
        if (StringUtils.isEmpty(imgUrl) || "undefined".equals(imgUrl)) {
            shareImage = new UMImage(mContext, shareIconId);
        } else {
            shareImage = new UMImage(mContext, imgUrl);
        }
        shareImage.compressStyle = UMImage.CompressStyle.SCALE;

        webMedia = new UMWeb(url);
        webMedia.setTitle(title);
        webMedia.setThumb(shareImage);
        // An empty description is replaced by a single space before it is set on the card.
        if (StringUtils.isEmpty(desc)) {
            desc = " ";
        }
        webMedia.setDescription(desc);
    }

    private void reportShare() {
        try {
            // Uses url after buildShare has extended it, and strips whichever of the two H5 hosts
            // it starts with, so the server gets only the remaining path. Any exception, such as
            // one from a null url, is caught and printed so the share goes on.
            String shareUrl = url;
            if (shareUrl.startsWith(ApiUrls.h5AppHost)) {
                shareUrl = shareUrl.replace(ApiUrls.h5AppHost, "");
            } else if (shareUrl.startsWith(ApiUrls.h5PagesHost)) {
                shareUrl = shareUrl.replace(ApiUrls.h5PagesHost, "");
            }
            NflibApi.recordShare(UserSession.getUserId(), UserSession.getAreaId(), shareUrl, new NetCallback() {
                @Override
                public void onResponse(int errcode, JSONObject data, String msg, int id) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        HeaderView headerView = findViewById(R.id.head_view);
        headerView.setTitle("邀请好友");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setHeaderClickListener(this);

        LinearLayout wechat = findViewById(R.id.ll_wechat);
        LinearLayout wechatCircle = findViewById(R.id.ll_wechat_circle);
        LinearLayout copy = findViewById(R.id.ll_copy_link);
        LinearLayout qq = findViewById(R.id.ll_share_qq);
        LinearLayout qzone = findViewById(R.id.ll_share_qzone);
        LinearLayout layoutBg = findViewById(R.id.ll_bg);
        // QQ and Qzone targets are made visible only when the app source is android; the copy-link
        // target is made visible below in every case.
        if (AppConfig.APP_SOURCE.equals("android")) {
            qq.setVisibility(View.VISIBLE);
            qzone.setVisibility(View.VISIBLE);
        }
        // selectedCount is used here as a drawable resource id for the background.
        layoutBg.setBackgroundResource(AppConfig.selectedCount);
        wechat.setOnClickListener(this);
        wechatCircle.setOnClickListener(this);
        copy.setOnClickListener(this);
        qzone.setOnClickListener(this);
        qq.setOnClickListener(this);

        copy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.ll_wechat) {
            if (useImage) {
                new ShareAction(mContext)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(shareImage)
                        .setCallback(shareListener)
                        .share();
            } else {
                new ShareAction(mContext)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(webMedia)
                        .setCallback(shareListener)
                        .share();
            }
        } else if (id == R.id.ll_wechat_circle) {
            if (useImage) {
                new ShareAction(mContext)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareImage)
                        .setCallback(shareListener)
                        .share();
            } else {
                new ShareAction(mContext)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(webMedia)
                        .setCallback(shareListener)
                        .share();
            }
        } else if (id == R.id.ll_share_qq) {
            if (useImage) {
                new ShareAction(mContext)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(shareImage)
                        .setCallback(shareListener)
                        .share();
            } else {
                new ShareAction(mContext)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(webMedia)
                        .setCallback(shareListener)
                        .share();
            }
        } else if (id == R.id.ll_share_qzone) {
            if (useImage) {
                new ShareAction(mContext)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(shareImage)
                        .setCallback(shareListener)
                        .share();
            } else {
                new ShareAction(mContext)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(webMedia)
                        .setCallback(shareListener)
                        .share();
            }
        } else if (id == R.id.ll_copy_link) {
            // Copies the extended url, tracking parameters included, and counts the copy as a
            // share.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(url);
            ToastUtils.show("复制成功");
            reportShare();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_friends);
        // These extras must be read before buildShare, which extends url in place. share_icon_id
        // defaults to 0 when absent.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        shareIconId = getIntent().getIntExtra("share_icon_id", 0);
        initView();
        buildShare("", title, content);
    }
}
