/*
 * Shows the page named by the "url" intent extra in a JsWebView, with the "title" extra as the
 * first header title, and lets page scripts call into the app through a JsBridge. Bridge calls
 * arrive off the main thread, so each one posts a Message whose what code selects a branch in
 * messageHandler, and that branch does the view or navigation work. Page callbacks hide the reply
 * menu while a page loads and set the header title when it finishes. The menu is filled and shown
 * again when the page reports its comment data through sendReplyCount. The header back arrow and
 * the back key walk back through web history before the activity closes.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.location.ResourceHolder;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.utils.MenuUtils;
import com.lanvatia.wubacountry.widget.JsWebView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.wubacountry.widget.ReplayMenu;

/**
 *
 * 联网获取内容，然后用html webView 展示的H5页面
 */
public class WebUrlActivity extends BaseActivity implements ProgressWebView.WebViewListener, JsWebView.WebViewListener {

    private FrameLayout webContainer;
    private JsWebView webView;
    private String url;

    private HeaderView header;
    private String title;

    private ReplayMenu replyMenu;
    /**
     * Taken from the "infoId" field of the JSON that the page sends to sendReplyCount, and given
     * to the reply menu along with the comment total.
     */
    private String infoId;
    ResourceHolder resourceHolder;
    private Activity activity;
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        activity = this;
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        webContainer = (FrameLayout) findViewById(R.id.web_container);
        // The JsBridge, the name "native" and this activity all go to JsWebView, and the activity
        // is also set as listener, so the page callbacks below can reach it.
        webView = new JsWebView(activity, webContainer, new JsBridge(), "native", this);
        webView.setWebViewListener(this);

        // Loading starts before the header exists, so initHeader's title is the first one shown
        // until the page callbacks replace it.
        webView.loadUrl(url);

        header = (HeaderView) findViewById(R.id.header);
        initHeader();
        initBaseView();

        replyMenu = (ReplayMenu) findViewById(R.id.reply_menu);
        replyMenu.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_comment_index:
                        // The comment icon calls the page's commentIndex() function, and the page
                        // handles it from there; other menu ids do nothing.
                        webView.loadUrl("javascript:commentIndex()");
                        break;
                }
            }
        });
    }

    @Override
    public void onPageStarted2(String url) {
        // The menu stays hidden until the new page reports its comment data through
        // sendReplyCount.
        MenuUtils.hideMenu(replyMenu);
        header.setTitle("加载中");
    }

    @Override
    public void onPageFinished2(String title, String url) {
        // An empty page title leaves the loading text or the earlier title in place.
        if(!StringUtils.isEmpty(title)){
            header.setTitle(title);
        }
    }

    @Override
    public void onPageFinished3(String title, String url) {
        // Calls the page's initComment() after every finished page; onResume makes the same call.
        webView.loadUrl("javascript:initComment()");
        // a title that looks like an address is not shown
        if(title.startsWith("http")||title.contains(":")||title.contains("/") ){
            // For example, "news/today" contains a slash and leaves the header blank, while
            // "Village news" is shown unchanged.
            header.setTitle("");}
            else{
            header.setTitle(title);
        }

    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        MenuUtils.hideMenu(replyMenu);
        // Each case is handled here and true is returned, so the web view never follows a link
        // itself. tel: links open the dialer with the number filled in. Site pages load in this
        // view, and any other URL opens in an outside browser.
        if(url.startsWith("tel:")){
            Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else if (ApiUrls.isSitePage(url)) {
            //可以尝试根据scheme不同进行相应的处理 php://  http://
            webView.loadUrl(url);
        } else {
            AppApplication.openBrowser(this, url);
        }
        return true;
    }

    private void initHeader() {
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setOnHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.txt_header_left:
                        MenuUtils.hideMenu(replyMenu);
                        // Steps back through web history first, and closes the activity only when
                        // there is no earlier page.
                        if(webView.canGoBack()){
                            webView.goBack();
                        }else {
                            finish();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resourceHolder != null) {
            resourceHolder.release();
        }

        webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page's initComment() runs again each time the activity returns to the foreground,
        // not only after a page load.
        webView.loadUrl("javascript:initComment()");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back press that can step back in history is consumed, and the menu is hidden and
        // reset. Other keys, or back with no history left, get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            MenuUtils.hideMenu(replyMenu);
            replyMenu.reset();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }

    }

    private class JsBridge {
        @JavascriptInterface
        public String getUserId() {
            // Returns the id to the calling script directly, without passing through the handler.
            return AppApplication.getUserId();
        }
        @JavascriptInterface
        public void sendReplyCount(String obj) {
            Message message = new Message();
            message.what = 0;
            // obj holds the raw JSON text exactly as the page sent it.
            message.obj = obj;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void finishPage() {
            Message message = new Message();
            message.what = 1;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void goBack() {
            Message message = new Message();
            message.what = 2;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void getUserInfo() {
            Message message = new Message();
            message.what = 11;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void loginPage() {
            Message message = new Message();
            message.what = 12;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void showCalendarPage() {
            Message message = new Message();
            message.what = 13;
            messageHandler.sendMessage(message);
        }
        @JavascriptInterface
        public void showVillageFriendHome(String id) {
            Message message = new Message();
            message.what = 14;
            // The id travels in the message's Bundle under "userid", the key that case 14 reads.
            message.getData().putString("userid",id);
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void showBanButton(String circleId, String areaCode) {
            Message message = new Message();
            message.what = 15;
            message.getData().putString("circleId",circleId);
            message.getData().putString("areaCode",areaCode);
            messageHandler.sendMessage(message);
        }
    }

    /**
     * The handler is created while the activity is being built on the main thread, so
     * handleMessage runs there and can change views and start activities.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String replyCount = msg.obj.toString();
                    // Removing backslashes turns escaped text such as {\"infoId\":\"7\"} into
                    // {"infoId":"7"}, which fastjson can parse.
                    replyCount = replyCount.replace("\\", "");
                    try {
                        // A parse failure or a missing field is caught and printed. The menu is
                        // still shown below, holding whatever was set before the failure.
                        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(replyCount);
                        infoId = jsonObject.getString("infoId");
                        replyMenu.setCommentInfo(jsonObject.getString("commentTotal"), infoId);
                        // The share link is the web view's current URL, not a field of the JSON.
                        // "img" is optional and becomes an empty string when absent.
                        String url = webView.getUrl();
                        String img="";
                        if (jsonObject.containsKey("img")){
                            img =jsonObject.getString("img");
                        }
                        replyMenu.setShareInfo(jsonObject.getString("title"), jsonObject.getString("subhead"), url,img, shareUrl,activity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    MenuUtils.showMenu(replyMenu);
                    break;
                case 1:
                    MenuUtils.hideMenu(replyMenu);
                    finish();
                    break;
                case 2:
                    if(webView.canGoBack()){
                        webView.goBack();
                        MenuUtils.hideMenu(replyMenu);
                    }else {
                        finish();
                        MenuUtils.hideMenu(replyMenu);
                    }
                    break;
                case 11:
                    String userinfo = AppApplication.getUserInfo();
                    // The user info string is placed into the script unquoted, so it must already
                    // be a JavaScript value, e.g. {"id":"5"} gives setUserInfo({"id":"5"}).
                    webView.loadUrl("javascript:setUserInfo(" + userinfo + ")");
                    break;
                case 12:
                    ToastUtil.openLoginPage((Context) mActivity);
                    break;
                case 13:
                    ToastUtil.openCalendarPage(mActivity);
                    // Opening the calendar also closes this page.
                    finish();
                    break;
                case 14:
                    String userid = msg.getData().getString("userid");
                    // The dialog stays up until the member lookup answers, and it is dismissed for
                    // every result code.
                    loadingDialog.show();
                    PartyMemberApi.getPartyMemberInfo(userid, new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject jsonObject, String message, int requestCode) {
                            loadingDialog.dismiss();
                            if (code == 0){
                                try {
                                    // The friend's home opens with "0" when the party member name
                                    // is empty and with "1" otherwise. A nonzero code opens
                                    // nothing. A missing partyMember object throws, and the
                                    // exception is caught.
                                    if (StringUtils.isEmpty(jsonObject.getJSONObject("partyMember").getString("name"))){
                                        ToastUtil.openVillageFriendHome(mActivity,userid,"0");
                                    }else {
                                        ToastUtil.openVillageFriendHome(mActivity,userid,"1");
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                        }
                    });
                    break;
            }
        }
    };
}
