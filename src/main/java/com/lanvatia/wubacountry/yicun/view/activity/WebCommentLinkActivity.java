/*
 * Shows a site page, such as a message or comment list, in a ProgressWebView added to a frame
 * container, and links it to native screens. Site links load inside the view, and every other link
 * opens in an external browser. Page scripts call the "native" bridge, which posts messages to a
 * Handler; the Handler opens detail or circle screens and reloads the page. The header back icon
 * steps back through web history before finishing, and the right icon runs the page's DelShowAll
 * script. The page reloads on a sticky EditLifeInfoEvent and on resume when the "CollectionCancel"
 * flag is "1".
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;

public class WebCommentLinkActivity extends BaseActivity {

    private ProgressWebView webView;
    private FrameLayout container;
    private HeaderView header;
    private String url, title;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataCache.register(this);
        setContentView(R.layout.act_web_link);
        activity = this;
        try {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        } catch (NullPointerException e) {

        }
        // The web view must exist before the header, because the header's click listener uses the
        // webView field.
        initWebView();
        initHeader();
    }


    private void initWebView() {
        container = findViewById(R.id.web_container);
        webView = new ProgressWebView(this);
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Returning false lets the view load site pages itself. Returning true marks the
                // URL as handled after sending it to the browser.
                if (ApiUrls.isSitePage(url)) {
                    return false;
                }
                AppApplication.openBrowser(WebCommentLinkActivity.this, url);
                return true;
            }
        });
        container.addView(webView);
        // Page scripts reach JsInterface as the global object "native". Its methods only post
        // messages, so all view work happens in the handler.
        webView.addJavascriptInterface(new JsInterface(), "native");
        // Consuming every long press suppresses the view's default long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.loadUrl(url);
    }

    public void initHeader() {
        header = findViewById(R.id.header);
        header.setTitle("消息");
        header.setLeftIcon(R.mipmap.title_back);
        header.setRightIcon(R.mipmap.img_delect);
        header.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txt_header_left:
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                        break;
                    case R.id.txt_header_right:
                        // Calls a function that the loaded page must define, so it does nothing
                        // useful until the page has loaded.
                        webView.loadUrl("javascript:DelShowAll()");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataCache.unregister(this);
        if (webView != null) {
            try {
                // The view is detached and blanked before destroy. Setting the field to null makes
                // the handler ignore messages that arrive after teardown.
                container.removeAllViews();
                webView.clearHistory();
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initComment is run on every resume. A full reload happens only once per "1" flag,
        // because the flag is reset to "0" straight after.
        webView.loadUrl("javascript:initComment()");
        if (AppApplication.getString("CollectionCancel", "0").equals("1")) {
            webView.loadUrl(url);
            AppApplication.putString("CollectionCancel", "0");
        }
        // Resumes the view's own processing after the page calls above.
        webView.onResume();
    }

    //收到 EditLifeInfoEvent 后重新加载页面
    @Subscribe(sticky = true)
    public void getEventInfo(EditLifeInfoEvent editLifeInfoEvent) {
        // With sticky set, EventBus can also deliver an event posted before this activity
        // registered, which causes a reload soon after creation.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the page title contains "404", the back key gets default handling instead of
        // walking web history.
        if (webView.getTitle() != null && webView.getTitle().contains("404")) {
            return super.onKeyUp(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (webView != null) {
                    webView.goBack();
                }
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 点击进入详情后的相关操作
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips messages that arrive after onDestroy has nulled the view.
            if (webView == null) {
                return;
            }
            switch (msg.what) {
                // Case 5 falls through into case 6. For example, path "/x/1" opens BASE_URL +
                // "/x/1", and then the page reloads. showWebDetail sets no themealias, so it reads
                // null and no branch below matches.
                case 5://网页点击事件
                    String path = msg.getData().getString("url");
                    String detailUrl = ApiConfig.BASE_URL + path;
                    ToastUtil.openWebDetail(activity, detailUrl, "详情");
                    //没有 break，继续执行下面的页面刷新
                case 6:

                    webView.loadUrl(url);
                    String themeAlias = msg.getData().getString("themealias");
                    Log.d("nfbst", "themealias=" + themeAlias);
                    String circleId = msg.getData().getString("circleid");
                    // "baishitong" and "cunli" open a circle by id only. Five other aliases also
                    // pass the alias on. "yijianzhengji" and any unknown alias just reload.
                    if ("baishitong".equals(themeAlias) || "cunli".equals(themeAlias)) {
                        ToastUtil.openCircle(activity, circleId);
                    } else if ("xianfengluntan".equals(themeAlias)) {
                        openThemeCircle(circleId, themeAlias);
                    } else if ("yijianzhengji".equals(themeAlias)) {

                    } else if ("dangdaibiaominqing".equals(themeAlias)) {
                        openThemeCircle(circleId, themeAlias);
                    } else if ("rendadaibiaominqing".equals(themeAlias)) {
                        openThemeCircle(circleId, themeAlias);
                    } else if ("zhexieweiyuanminqing".equals(themeAlias)) {
                        openThemeCircle(circleId, themeAlias);
                    } else if ("jianyanxiance".equals(themeAlias)) {
                        openThemeCircle(circleId, themeAlias);
                    }
                    break;
            }
        }
    };

    /**
     * Used by the themed aliases, which need the alias as well as the circle id.
     */
    private void openThemeCircle(String circleid, String themealias) {
        ToastUtil.openThemeCircle(activity, circleid, themealias);
    }

    /**
     * jsObject对象
     */
    private class JsInterface {
        /**
         * 点击单条详情后  传递数据
         *
         * @param circleid   圈子id
         * @param userid     用户id
         * @param themealias 主题别名
         */
        @JavascriptInterface
        public void showDetailMessage(String circleid, String userid, String themealias) {
            // The no-argument Handler was created with the activity, so it is bound to the main
            // thread. what 6 selects the circle routing without opening a detail page.
            Message message = new Message();
            message.what = 6;
            message.getData().putString("circleid", circleid);
            message.getData().putString("userid", userid);
            message.getData().putString("themealias", themealias);
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void showWebDetail(String url) {
            // The url argument is a path that the handler appends to ApiConfig.BASE_URL.
            Message message = new Message();
            message.what = 5;
            message.getData().putString("url", url);
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public String getUserId() {
            // Gives page scripts the user id of the current session, read through UserSession.
            return UserSession.getUserId();
        }

    }


}
