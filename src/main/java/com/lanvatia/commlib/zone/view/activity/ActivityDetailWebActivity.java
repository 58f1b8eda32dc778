/*
 * Shows the page named by the intent's "url" extra inside a WebBridge-wrapped WebView, under a
 * header whose title follows the loaded page. WishWebBridge and WebBridge refer to each other, so
 * the bridge is created first and then given the WebBridge through setBridge. The page's alias
 * arrives in two ways: through onBundleResult with code 10, and through the web view after each
 * page finishes. A non-empty alias adds a "分享" button that opens a share dialog. The header back
 * button and the back key step back through web history before closing, and the page's initComment
 * script is called after each page load and on every resume.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvatia.wubacountry.app.AppApplication;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.BundleCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebBridge;

public class ActivityDetailWebActivity extends BaseActivity implements ProgressWebView.WebViewListener, WebBridge.Callback, View.OnClickListener, BundleCallback {

    private HeaderView header;
    private String title;
    private String url;
    private WebBridge webView;
    private FrameLayout webContainer;
    private Activity activity;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_link);
        activity = this;
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        webContainer = findViewById(R.id.web_container);
        WishWebBridge bridge = new WishWebBridge(mContext, this);
        webView = new WebBridge(activity, webContainer, bridge, "native", this);
        bridge.setBridge(webView);
        webView.setViewListener(this);
        webView.loadUrl(url);
        header = findViewById(R.id.header);
        setupHeader();
        initDialog();
        // The share dialog is built once from the first url and title, so later navigation inside
        // the view does not change what it shares.
        shareDialog = new ShareDialog(mContext, "", url, title, "");
    }

    /**
     * 初始化头部
     */
    private void setupHeader() {
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }

    @Override
    public void onBundleResult(final Bundle bundle, final int code) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only code 10 is handled; it carries the alias, which is stored on the web view
                // and decides whether the share button appears.
                if (code == 10) {
                    String alias = bundle.getString("alias");
                    webView.getWebView().setAlias(alias);
                    updateShareOption(alias);
                }
            }
        });
    }


    public void updateShareOption(String alias) {
        // The right side is cleared first, so an empty alias leaves the header with no share
        // button.
        header.resetRight();
        header.setTitleRightIcon(0);
        if (StringUtils.isEmpty(alias)) {
            return;
        }
        header.setRightSecondText("分享");
    }


    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {

        // tel: links open the dialer, pages of the site load in this same view, and any other
        // address opens outside the app.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            // ACTION_DIAL shows the number in the dialer without placing the call.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (ApiUrls.isSitePage(url)) {
            this.webView.loadUrl(url);
            return true;
        }
        AppApplication.openBrowser(this, url);
        // Every branch returns true, so the WebView never handles a link navigation on its own.
        return true;
    }

    @Override
    public void onReceivedTitle(String title, String url) {
        if (!StringUtils.isEmpty(title)) {
            header.setTitle(title);
        } else {
            header.setTitle("");
        }
    }

    @Override
    public void onPageStarted(String url) {
        header.setTitle("加载中");
        header.setTitleRightIcon(0);
        header.resetRight();
    }


    @Override
    public void onPageFinished(String title, String url) {
        // Runs initComment on each loaded page before the title is set.
        webView.loadUrl("javascript:initComment()");
        if (StringUtils.isEmpty(title)) {
            header.setTitle("");
            // An empty title returns early, so the share option is not refreshed for that page.
            return;
        } else if (title.startsWith("http") || title.contains(":") || title.contains("/")) {
            header.setTitle("");
        } else {
            header.setTitle(title);
        }
        updateShareOption(webView.getWebView().getAlias());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {//关闭
            // The header back button steps back through web history first and closes the screen
            // only when there is nothing to go back to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.txt_header_right) {
            shareDialog.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed only while the web view has history; otherwise normal handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl("javascript:initComment()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base class has finished its own teardown.
        webView.destroy();
    }
}
