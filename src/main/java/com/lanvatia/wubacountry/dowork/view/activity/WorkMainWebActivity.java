/*
 * Hosts the web page named by the intent's url inside a JsWebView, with a native header and a
 * reply menu around it. Page scripts reach the JsBridge object, registered as native, to read the
 * user id, close the screen, or open the transaction record or detail screens. The last two become
 * messages for messageHandler, which checks login and, for records, a known ID number before
 * opening anything. Page events update the header title and hide the reply menu. Link clicks are
 * sorted into dialer, external browser or in-page loads. Back in both the header and the hardware
 * key walks web history first.
 */
package com.lanvatia.wubacountry.dowork.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.utils.MenuUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.widget.JsWebView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.commlib.widget.ReplayMenu;

public class WorkMainWebActivity extends BaseActivity implements ProgressWebView.WebViewListener, JsWebView.WebViewListener {

    Activity activity;
    private FrameLayout webContainer;
    private JsWebView webViewManager;
    private String url;
    private HeaderView headerView;
    private ReplayMenu replyMenu;
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        initViews();
    }

    private void initViews() {
        url = getIntent().getStringExtra("url");
        userId = UserSession.getUserId();
        activity = this;
        webContainer = findViewById(R.id.web_container);
        // The bridge object is exposed to scripts under the name native. This activity receives
        // page callbacks both through this constructor and through setListener.
        webViewManager = new JsWebView(activity, webContainer, new JsBridge(), "native", this);
        webViewManager.setListener(this);
        webViewManager.loadUrl(url);

        headerView = findViewById(R.id.header);
        replyMenu = findViewById(R.id.reply_menu);
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_comment_index:
                        // Only asks the page to run its own commentIndex function; no native
                        // screen is opened.
                        webViewManager.loadUrl("javascript:commentIndex()");
                        break;
                }
            }
        });
        headerView.setTitle("我要办事");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txt_header_left:
                        // Steps back in web history when possible and closes the activity only
                        // when there is no history.
                        if (webViewManager.canGoBack()) {
                            webViewManager.goBack();
                        } else {
                            finish();
                        }
                        break;
                }
            }
        });

    }


    @Override
    public void onReceivedTitle(String title, String url) {
        this.webViewManager.loadUrl("javascript:initComment()");
        if (title.startsWith("http") || title.contains(":") || title.contains("/")) {
            headerView.setTitle("");
        } else {
            headerView.setTitle(title);
        }

    }

    @Override
    public void onPageStarted2(String pageUrl) {
        MenuUtils.hideView(replyMenu);
        headerView.setTitle("加载中");
        headerView.resetRight();

    }

    @Override
    public void onPageFinished2(String title, String url) {
        // An empty title keeps whatever the header already shows, such as a title set by
        // onReceivedTitle.
        if (!StringUtils.isEmpty(title)) {
            headerView.setTitle(title);
        }

    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        MenuUtils.hideView(replyMenu);
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (url.contains("amap")) {
            AppApplication.openBrowser(this, url);
        } else {
            String host = Uri.parse(url).getHost();
            if (host != null && !host.equalsIgnoreCase(Uri.parse(this.url).getHost())) {
                AppApplication.openBrowser(this, url);
            } else {
                webViewManager.loadUrl(url);
            }
        }
        return true;
    }


    /**
     * Methods callable from page scripts. transactRecord and transactDetails do no screen work
     * themselves and post to messageHandler instead. That handler is bound to the looper of the
     * thread that built the activity, so screen changes run there.
     */
    private class JsBridge {
        @JavascriptInterface
        public String getUserId() {
            return UserSession.getUserId();
        }

        @JavascriptInterface
        public void finishPage() {
            finish();
        }


        @JavascriptInterface
        public void transactRecord() {
            Message message = new Message();
            message.what = 3;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void transactDetails(String id, String name) {

            Message message = new Message();
            message.what = 4;
            Bundle bundle = new Bundle();
            // Null or empty arguments are stored as empty strings, so case 4 of the handler always
            // reads a non-null id and name.
            bundle.putString("id", id == null || id.isEmpty() ? "" : id);
            bundle.putString("name", name == null || name.isEmpty() ? "" : name);
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }

    }

    /**
     * Message 3 opens the transaction record and message 4 the transaction details. For both, a
     * user who is not logged in is sent to login instead.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 3:
                    if (!AppApplication.isLogin()) {
                        ToastUtil.openLogin(activity);
                    } else {
                        // A stored idnumber preference opens the record at once. Otherwise the
                        // user info is fetched by mobile number. The record opens if the server
                        // returns a non-empty idnumber; if not, identity verification opens. A
                        // nonzero state shows the server's message.
                        if (!StringUtils.isEmpty(AppApplication.getPreference("idnumber", ""))) {
                            ToastUtil.openTransactRecord(WorkMainWebActivity.this);
                        } else {
                            try {
                                ApiClient.getUserInfo(AppApplication.getMobile(), new ResultCallback() {
                                    @Override
                                    public void onResult(int state, JSONObject result, String message, int id) {
                                        if (state == 0) {
                                            String idnumber = result.getString("idnumber");
                                            if (StringUtils.isEmpty(idnumber)) {
                                                ToastUtil.openIdentityAuth(WorkMainWebActivity.this);
                                            } else {
                                                ToastUtil.openTransactRecord(WorkMainWebActivity.this);
                                            }
                                        } else {
                                            ToastUtils.showToast(WorkMainWebActivity.this.activity, message);
                                        }
                                    }
                                });
                            } catch (ApiException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(WorkMainWebActivity.this.activity, "获取用户信息失败");
                            }
                        }
                    }
                    break;
                case 4:
                    if (!AppApplication.isLogin()) {
                        ToastUtil.openLogin(activity);
                    } else {
                        Bundle bundle = msg.getData();
                        String id = bundle.getString("id", "");
                        String name = bundle.getString("name", "");
                        // The area code comes from AppApplication, not from the page.
                        ToastUtil.openTransactDetails(activity, name, id, AppApplication.getAreaCode());
                    }
                    break;
            }
        }
    };

    /**
     * Returns false and opens the region picker when no areaid preference is stored, and returns
     * true otherwise.
     */
    public boolean checkAreaSelected() {
        boolean result = true;
        if (StringUtils.isEmpty(AppApplication.getPreference("areaid", ""))) {
            ToastUtil.openAreaSelect(activity, "asset", "选择地区");
            result = false;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key release is consumed only when web history exists. Then the page steps back,
        // the reply menu's collect icon is reset and the menu is hidden. Without history, default
        // key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewManager.canGoBack()) {
            webViewManager.goBack();
            replyMenu.resetCollectIcon();
            MenuUtils.hideView(replyMenu);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Releases the web view held by JsWebView after the activity's own teardown.
        super.onDestroy();
        webViewManager.destroy();
    }
}
