/*
 * Hosts a web page, given by the "url" intent extra, in a WebBridge inside web_container. The
 * bridge reports page events through the WebViewListener callbacks and page-side messages through
 * onBundleResult with integer codes. The header's right button is driven by the web view's alias:
 * updateRightButton sets the label, and the header click handler acts on the same alias. Back
 * presses go to the page's JavaScript once code 59 has arrived, then to web history, then to
 * finish. EventBus is registered in onCreate and unregistered in onDestroy. Its events reload the
 * page or pass a WeChat pay result into JavaScript.
 */
package com.lanvatia.commlib.common.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.lanvatia.wubacountry.app.AppApplication;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.commlib.feedback.helper.FeedbackNavigator;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.news.model.event.ReleseSucEvent;
import com.lanvatia.commlib.widget.ReplayMenu;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.BundleCallback;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.ShareUrls;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.location.LocationHelper;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.nflib.model.eventbean.LoginSuccessEvent;
import com.lanvatia.nflib.model.eventbean.WechatPayCompleteEvent;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.WebBridge;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/comm/weburl")
public class WebUrlActivity extends BaseActivity implements ProgressWebView.WebViewListener, WebBridge.Callback, BundleCallback {

    private Activity activity;
    private HeaderView header;
    private String url, title;
    private FrameLayout container;
    private String sharePath = "";
    private WebBridge bridge;
    /**
     * Set only by bundle code 59 and never cleared. From then on, both the hardware back key and
     * the header back icon call onGoBackClick() in the page.
     */
    private boolean jsHandlesBack;//js 处理返回键
    private ReplayMenu replyMenu;
    private String pendingUrl;
    LocationHelper subscription;

    @Override
    public void onReceivedTitle(String title, String url) {
        // A missing title shows as an empty header, not as null.
        if (!StringUtils.isEmpty(title)) {
            header.setTitle(title);
        } else {
            header.setTitle("");
        }
    }

    @Override
    public void onPageStarted(String url) {
        // Every new page hides the reply menu and clears the right button. The button comes back
        // only in onPageFinished, from the web view's alias.
        DensityUtils2.hide(replyMenu);
        header.setTitle("加载中");
        header.resetRight();
    }

    @Override
    public void onPageFinished(String title, String url) {
        // Asks the page to set up comments on each finished load; onResume does the same.
        bridge.loadUrl("javascript:initComment()");
        if (StringUtils.isEmpty(title)) {
            header.setTitle("");
            // Returning here skips updateRightButton, so a page without a title keeps the right
            // button empty.
            return;
        } else {
            if (title.startsWith("http") || title.contains(":") || title.contains("/")) {
                header.setTitle("");
            } else {
                header.setTitle(title);
            }
        }
        updateRightButton(bridge.getWebView().getAlias());
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        // Always returns true, so the WebView never navigates by itself. tel: links open the
        // dialer, site pages load through the bridge, and any other link goes to the external
        // browser.
        DensityUtils2.hide(replyMenu);
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            // NEW_TASK is set on the dial intent before it is started.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (ApiUrls.isSitePage(url)) {
            bridge.loadUrl(url);
            return true;
        }
        AppApplication.openBrowser(this, url);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bridge gets every activity result, so results of activities it started reach it.
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // The bridge is destroyed as soon as the activity finishes, not later in onDestroy.
        if (bridge != null) {
            bridge.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        activity = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        container = findViewById(R.id.web_container);

        // The two bridges refer to each other. The JavaScript bridge is made first, then WebBridge
        // is built around it under the name "native", and finally setBridge closes the loop.
        WishWebBridge jsBridge = new WishWebBridge(mContext, this);
        bridge = new WebBridge(activity, container, jsBridge, "native", this);
        jsBridge.setBridge(bridge);
        bridge.setViewListener(this);
        bridge.loadUrl(url);

        header = findViewById(R.id.header);

        // setupHeader and initDialog run after header is assigned, because both use it.
        setupHeader();
        initDialog();
        replyMenu = findViewById(R.id.reply_menu);

        // The comment icon in the reply menu hands control to the page's commentIndex() function.
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_comment_index) {
                    bridge.loadUrl("javascript:commentIndex()");
                }
            }
        });
        EventBusUtils.register(this);

        // This needs the bridge's WebView, so it has to stay after the bridge is built.
        setupLongClickSave();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null)
            subscription.stop();
        EventBusUtils.unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The page's own back handling takes precedence over web history.
        if (jsHandlesBack) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                bridge.loadUrl("javascript:onGoBackClick()");
                return true;
            }
        }

        // Going back in history also resets the collect icon and hides the reply menu, because
        // that menu belongs to the page being left.
        if (keyCode == KeyEvent.KEYCODE_BACK && bridge.canGoBack()) {
            bridge.goBack();
            replyMenu.resetCollectIcon();
            DensityUtils2.hide(replyMenu);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page's comment setup runs again each time the activity returns to the foreground.
        bridge.loadUrl("javascript:initComment()");
    }

    protected void saveImage(String url) {
        showLoading();
        String filename = url.substring(url.lastIndexOf("/") + 1);
        VideoUploader.downloadFile(url, new FileCallBack(CacheCleaner.getDownloadDir(), filename) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(File response, int id) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(response.getAbsoluteFile());
                intent.setData(uri);
                sendBroadcast(intent);
                ToastUtils.show("文件已保存至" + ":" + response.getAbsolutePath());
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Back icon: hide the reply menu, then JavaScript back, web history or finish, in that order.
     * Right button: acts on the alias the web view holds at tap time, with the same four aliases
     * as updateRightButton. Close icon: finishes whatever the history.
     */
    private void setupHeader() {
        header.setTitle(title);
        header.rightView.setVisibility(View.VISIBLE);
        header.setLeftIcon(R.mipmap.title_back);
        header.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.txt_header_left) {
                    DensityUtils2.hide(replyMenu);
                    if (jsHandlesBack) {
                        bridge.loadUrl("javascript:onGoBackClick()");
                    } else if (bridge.canGoBack()) {
                        bridge.goBack();
                    } else {
                        finish();
                    }
                } else if (id == R.id.txt_header_right) {
                    // The right button does nothing when the bridge has no WebView.
                    if (bridge.getWebView() == null) return;
                    String alias = bridge.getWebView().getAlias();
                    switch (alias) {
                        case "share":
                            bridge.loadUrl("javascript:getShareContent()");
                            break;
                        case "cityRankExplain": {
                            // Rule text is fetched by the code "huoyuezhishu" and its info.content
                            // is shown in a rule dialog. A non-zero code or a bad body shows
                            // nothing.
                            NflibApi.getContentByCode("huoyuezhishu", "", new NetCallback(true) {
                                @Override
                                public void onResponse(int code, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                                    if (code == 0) {
                                        try {
                                            com.alibaba.fastjson.JSONObject infoObj = jsonObject.getJSONObject("info");
                                            String desc = infoObj.getString("content");
                                            QuestionRouter.showRuleDialog(mContext, desc, "规则说明");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            break;
                        }

                        case "fupinchengxiao":
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/poverty/povertycms").navigation();
                            break;
                        case "toReport":
                            FeedbackNavigator.openFeedback(mContext, "suggestion_feedback");
                            break;
                    }
                } else if (id == R.id.img_close) {
                    finish();
                }
            }
        });
    }

    private void setupLongClickSave() {
        // A long press on an image, or on a linked image, offers a one-item dialog that saves the
        // image from the hit result's url. Other targets return false, so the WebView's default
        // long-press handling still runs.
        bridge.getWebView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult result = bridge.getWebView().getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WebUrlActivity.this);
                    builder.setItems(new String[]{"保存图片到本地"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String url = result.getExtra();
                            saveImage(url);
                        }
                    });
                    Dialog dialog = builder.create();
                    dialog.show();
                    // The width is set after show() and is 70% of the screen width; a 1080 px
                    // screen gives (int) 756.0 = 756 px.
                    dialog.getWindow().setLayout((int) (DensityUtils.getScreenWidth(WebUrlActivity.this) * 0.7),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadURL(LoginSuccessEvent event) {
        // A login success event reloads the current page; a publish success event does the same in
        // the next handler.
        bridge.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadUrl(ReleseSucEvent event) {
        bridge.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatPayResult(WechatPayCompleteEvent event) {
        // extraData is inserted as-is inside single quotes as the argument of the page's
        // getResult.
        bridge.loadUrl("javascript:getResult('" + event.extraData + "')");
    }

    @Override
    public void onBundleResult(final Bundle bundle, final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 14://直接回复
                        try {
                            // The reply target goes out as a sticky event, so the comment list
                            // opened next can read it after it registers.
                            String infoid = bundle.getString("infoid");
                            String replyid = bundle.getString("replyid");
                            String userNick = bundle.getString("userNick");
                            CommentBean replayBean = new CommentBean();
                            replayBean.circleId = infoid;
                            replayBean.replyId = replyid;
                            replayBean.conmentName = userNick;
                            replayBean.remarktype = "2";
                            replayBean.webside = ApiUrls.websiteCode;
                            replayBean.circleType = "cms";
                            EventBusUtils.postSticky(replayBean);
                            AppRouter.openCommentList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 41: //跳转主页面
                        AppRouter.openMainPage("");
                        finish();
                        break;
                    case 42:
                        // A logged-out user is sent to login and this page closes, so the main tab
                        // is never opened. The return only leaves run().
                        if (!UserSession.isLoggedIn()) {
                            AppRouter.openLogin();
                            finish();
                            return;
                        }
                        AppRouter.openMainWithTab("");
                        mContext.overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
                        finish();

                        break;
                    case 38: //回复气泡

                        try {
                            // "param" holds JSON with infoId, commentTotal, title, subhead and an
                            // optional img that defaults to "". The circle info depends on whether
                            // the page url contains "issue".
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(bundle.getString("param"));
                            if (url.contains("issue")) {
                                replyMenu.setCircleInfo("yishi", "issue");
                            } else {
                                replyMenu.setCircleInfo("cms", "meeting");
                            }
                            final String infoId = jsonObject.getString("infoId");
                            replyMenu.updateCount(jsonObject.getString("commentTotal"), infoId);
                            // The share link is built from infoId; the page supplies no share
                            // address.
                            final String shareUrl = ShareUrls.buildShareUrl(infoId);
                            String img = "";
                            if (jsonObject.containsKey("img")) {
                                img = jsonObject.getString("img");
                            }
                            replyMenu.setShareInfo(jsonObject.getString("title"),
                                    jsonObject.getString("subhead"), shareUrl,
                                    img,
                                    sharePath, activity);
                            DensityUtils2.show(replyMenu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 40:
                        DensityUtils2.hide(replyMenu);
                        break;
                    case 57:
                        showTabs(bundle.getStringArray("tabs"));
                        break;
                    case 58:
                        bridge.reload();
                        break;
                    case 59:
                        jsHandlesBack = true;
                        break;
                    case 10:
                        String alias = bundle.getString("alias");
                        // The alias is stored on the WebView as well as shown, so a later header
                        // tap acts on the same alias.
                        bridge.getWebView().setAlias(alias);
                        updateRightButton(alias);
                        break;
                    case 56:
                        bridge.loadUrl("javascript:authCallBack('" + bundle.getString("auth") + "')");
                        break;
                    case 51:
                        QuestionRouter.openQuestion(activity);
                        break;
                    case 8:
                        if (!UserSession.isLoggedIn()) {
                            AppRouter.openLogin();
                            finish();
                            return;
                        }
                        // The column code is ApiUrls.systemType when websiteCode is "cunlifx", and
                        // websiteCode itself otherwise.
                        ModuleRouter.openColumnPublish(activity, "获取栏目", ApiUrls.websiteCode.equals("cunlifx") ? ApiUrls.systemType : ApiUrls.websiteCode, "dangwugongkai");
                        break;


                }
            }
        });
    }

    /**
     * A tap sends the clicked index to the page as a quoted string; index 2 becomes
     * onHeaderViewTap('2').
     */
    protected void showTabs(String[] labels) {
        header.setTabs(labels, new HeaderView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                bridge.loadUrl("javascript:onHeaderViewTap('" + index + "')");
            }
        });
    }

    /**
     * The right side is always cleared first. An empty or unknown alias leaves it blank, and the
     * four known aliases get the labels that the header click handler acts on.
     */
    private void updateRightButton(String alias) {
        header.resetRight();
        if (StringUtils.isEmpty(alias)) {
            return;
        }
        switch (alias) {
            case "share":
                header.setRightSecondText("分享");
                break;
            case "cityRankExplain":
                header.setRightSecondText("规则说明");
                break;

            case "fupinchengxiao":
                header.setRightSecondText("发布");
                break;
            case "toReport":
                header.setRightSecondText("用户反馈");
                break;
        }
    }
}
