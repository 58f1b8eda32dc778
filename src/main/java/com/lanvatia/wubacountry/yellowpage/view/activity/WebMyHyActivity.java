/*
 * Shows a web page from the intent's url extra in a progress web view, and lets the page call back
 * into the app through a JavaScript bridge named native. Links for which ApiUrls.isSitePage is
 * true stay inside the view, and every other link goes to AppApplication.openBrowser. Bridge calls
 * do not act directly: each one packs its arguments into a Message for messageHandler, which then
 * starts a share, or posts a CommentBean through DataCache and opens a reply. Between onCreate and
 * onDestroy the activity is registered with DataCache, so an EditLifeInfoEvent reloads the page.
 * The back key walks the page history unless the page title contains 404.
 */
package com.lanvatia.wubacountry.yellowpage.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;

public class WebMyHyActivity extends BaseActivity {
    private ProgressWebView webView;
    private String url;
    private FrameLayout webContainer;
    private String title;

    Activity  activity;
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.web_thirdlink);
        activity=this;
        try {
            url = getIntent().getStringExtra("url");
            title=getIntent().getStringExtra("title");
        } catch (NullPointerException e) {
        }
        initWebView();
        initHeader();
        // Registration comes after initWebView, so if a sticky event is delivered as soon as the
        // activity registers, getEventInfo already finds webView created.
        DataCache.register(this);

    }

    private void initWebView() {
        webContainer = findViewById(R.id.web_container);
        webView = new ProgressWebView(this);
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Returning false lets the web view load the link itself; returning true after
                // opening the browser stops the view from also loading it here.
                if (ApiUrls.isSitePage(url)) {
                    return false;
                }
                AppApplication.openBrowser(WebMyHyActivity.this, url);
                return true;
            }
        });
        webContainer.addView(webView);
        webView.addJavascriptInterface(new ShareJsBridge(), "native");
        // Returning true consumes every long press, so the web view's own long-press handling
        // never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.loadUrl(url );


    }
    public void initHeader() {

        initHead(R.id.header, title);

    }

    /**
     * The page calls these methods as native.getUserId(), native.sendCircle(...) and so on. Each
     * send method only copies its arguments into a Message, and messageHandler does the work on
     * its own thread.
     */
    private class ShareJsBridge {
        @JavascriptInterface
        public String getUserId() {
            return UserSession.getUserId();
        }

        @JavascriptInterface
        public void sendCircle(String circle, String url, String userid) {
            Message message = new Message();
            message.what = 1;
            message.getData().putString("circle", circle);
            message.getData().putString("url", url);
            message.getData().putString("userid", userid);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void IwantToComment(String infoid, String replyid, String userNick) {
            Message message = new Message();
            message.what = 2;
            message.getData().putString("infoid", infoid);  /*评论帖子的ID*/
            message.getData().putString("replyid", replyid);/*评论人的的userId*/
            message.getData().putString("userNick", userNick); /*评论人的的userNick*/
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void sendCircleFromMyHy(String circle, String url, String userId, String classs) {
            Message message = new Message();
            message.what = 7;
            message.getData().putString("circle", circle);


            message.getData().putString("url", url);
            message.getData().putString("userid", userId);
            message.getData().putString("status", classs);
            messageHandler.sendMessage(message);
        }
    }


    /**
     * The Handler is built with no looper argument, so handleMessage runs on the looper of the
     * thread that created the activity. The what codes 1, 2 and 7 set by the bridge pick the
     * branch, and any other code is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            String circle, url, userid, status;
            switch (m.what) {
                case 1:
                    circle = m.getData().getString("circle");   //分享的标题
                    url = m.getData().getString("url");        //分享地址
                    userid = m.getData().getString("userid");  //分享人
                    // The page sends a path, which becomes a full address here: for example, a url
                    // of /share/1.html becomes ApiConfig.BASE_URL followed by /share/1.html.
                    url = ApiConfig.BASE_URL + url;
                    ToastUtil.shareCircle(activity, circle, url, userid);
                    break;
                case 2:
                    CommentBean hbean = new CommentBean();
                    hbean.circleId = m.getData().getString("infoid");
                    hbean.replyId = m.getData().getString("replyid");
                    hbean.conmentName = m.getData().getString("userNick");
                    hbean.remarktype = "2";
                    hbean.webside = ApiConfig.WEBSITE;
                    hbean.circleType = "xchy";
                    // The bean carries the post id, the replied-to user id and nick, and the fixed
                    // values remarktype 2 and circleType xchy. It is posted through DataCache
                    // before ToastUtil.openReply is called.
                    DataCache.post(hbean);
                    ToastUtil.openReply(activity);
                    break;
                case 7:
                    circle = m.getData().getString("circle");
                    url = m.getData().getString("url");
                    userid = m.getData().getString("userid");
                    status = m.getData().getString("status");
                    // Unlike case 1, this path is prefixed with ApiConfig.SHARE_URL, and the
                    // page's status string is passed on as the last share argument.
                    url = ApiConfig.SHARE_URL + url;
                    ToastUtil.shareCircleFromMyHy(activity, circle, url, userid, status);
                    break;
            }
        }
    };





    @Override
    public void onDestroy() {
        super.onDestroy();
        DataCache.unregister(this);
        // The view is removed from its container, its history cleared and an empty page loaded
        // before destroy. An exception at any step is printed, and the steps after it are skipped.
        if (webView != null) {
            try {
                webContainer.removeAllViews();
                webView.clearHistory();
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the current page whenever an EditLifeInfoEvent arrives; the event's contents are not
     * read.
     */
    @Subscribe(sticky = true)
    public void getEventInfo(EditLifeInfoEvent issuceSuceess) {


          webView.reload();


    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        // A title containing 404, such as 404 Not Found, sends back straight to the default
        // handling and leaves the page history alone. Otherwise a back key with history steps back
        // one page and is reported as handled.
        if(webView.getTitle() != null && webView.getTitle().contains("404")){
            handled = super.onKeyUp(keyCode, event);
        }else{
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                handled = true;
            } else {
                handled = super.onKeyUp(keyCode, event);
            }
        }


        return handled;
    }

}
