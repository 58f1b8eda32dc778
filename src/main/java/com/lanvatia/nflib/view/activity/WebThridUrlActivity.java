/*
 * Shows either a remote page or an HTML fragment, both passed in the "url" extra, inside a
 * ProgressWebView that is created in code and added to a container. The header starts with the
 * "title" extra and follows page titles. Its left button walks back through web history before
 * closing, and its close icon finishes at once. URLs with "alipays:" or "alipay" prefixes are
 * handed to an external app through a VIEW intent. Cookie syncing follows onResume and onPause,
 * and the web view is detached and destroyed in onDestroy.
 */
package com.lanvatia.nflib.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;

/**
 * 加载第三方链接或html片段
 */
public class WebThridUrlActivity extends BaseActivity {

    private FrameLayout webContainer;
    private ProgressWebView webView;
    private HeaderView header;
    private String url;
    private String title;
    /**
     * Head block used only for HTML fragments. It fixes the viewport to device width with zoom
     * disabled, loads an external script and styles body padding, images, headings, paragraphs and
     * table cells; the wrapping element keeps the name headimg.
     */
    private String htmlHead = "<headimg>\n" +
            "        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
            "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=1, user-scalable=no\">\n" +
            "        <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
            "        <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">\n" +
            "        <script src=\"http://203.0.113.10:8000/html5/public/js/rem_new.js\" type=\"text/javascript\"></script>\n" +
            "        <style media=\"screen\">\n" +
            "            html,body{width: 100%;box-sizing: border-box;margin:0;padding: 8px;}\n" +
            "            img{width: 88%;box-sizing: border-box;margin:0;padding: 2px;}\n" +
            "            h1{font-size: 1.2rem;text-align: center;font-weight: 600;margin: 0.8rem 0 1rem;}\n" +
            "            p{text-indent: 2em;font-size: 0.9rem;}\n" +
            "            span{font-weight: 600;}\n" +
            "            td,th{line-height: 30px;text-align: center;font-size: 1.2rem}\n" +
            "        </style>\n" +
            "    </headimg>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_thirdlink);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        header = findViewById(R.id.header);
        // The close icon's clicks finish the activity through the listener set in loadPage.
        header.closeIcon.setVisibility(View.VISIBLE);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        webContainer = findViewById(R.id.web_container);
        // Created in code and added to webContainer, so onDestroy can remove it from the container
        // before destroying it.
        webView = new ProgressWebView(this);
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public void onPageStarted(String url) {
                // Only remote loads get the placeholder title; fragment loads use about:blank and
                // keep the intent title.
                if (url.startsWith("http") || url.startsWith("www.")) {
                    header.setTitle("\u52a0\u8f7d\u4e2d");
                }
            }
            @Override
            public void onReceivedTitle(String title, String url) {
                // Empty titles and the about:blank title of fragment pages are ignored, leaving
                // the current header text.
                if (StringUtils.isEmpty(title) || "about:blank".equals(title)) {
                    return;
                }
                header.setTitle(title);
            }
            @Override
            public boolean shouldOverrideUrl(WebView webView, final String url) {
                // The second prefix also matches everything the first does. If starting the
                // external activity throws, e.g. when no app handles the scheme, a dialog offers
                // to open a download page in a browser or to cancel. Both successful paths finish
                // this activity.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        mContext.finish();
                    } catch (Exception e) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("\u672a\u68c0\u6d4b\u5230\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5\u3002")
                                .setPositiveButton("\u7acb\u5373\u5b89\u88c5", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        mContext.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        mContext.finish();
                                    }
                                }).setNegativeButton("\u53d6\u6d88", null).show();
                    }
                }
                return false;
            }


        });
        webContainer.addView(webView);
        loadPage();
    }

    private void loadPage() {
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // The left button steps back in web history if possible and otherwise closes; the
                // close icon always closes.
                if (id == R.id.txt_header_left) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else if (id == R.id.img_close) {
                    finish();
                }
            }
        });
        // "https" addresses also match the "http" prefix. Anything else is treated as markup, e.g.
        // "<p>Hi</p>" becomes "<html>" + htmlHead + "<p>Hi</p></html>", loaded with about:blank as
        // base URL.
        if (url.startsWith("http") || url.startsWith("www.")) {
            // 加载远程url
            webView.loadUrl(url);
        } else {
            // 加载html内容
            webView.loadDataWithBaseURL("about:blank", "<html>" + htmlHead + url + "</html>", "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are passed on so the web view can receive answers to activities it started.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //点击返回键判断
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true while history exists keeps super's default back handling from
                // closing the activity. Any exception here is swallowed and falls through to
                // super.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // createInstance is called on every pause and resume to obtain the manager before cookie
        // sync is stopped or started.
        CookieSyncManager.createInstance(this.mContext).stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.createInstance(this.mContext).startSync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed from its container before destroy, and the field is cleared so the
        // null check skips this block afterwards.
        if (null != webView) {
            try {
                webContainer.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
