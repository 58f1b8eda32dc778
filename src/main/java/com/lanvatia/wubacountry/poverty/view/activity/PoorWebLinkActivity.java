/*
 * Shows a web page in a JsWebView under a header, with a reply menu for comments, and exposes
 * JsBridge to page scripts under the name "native". Most bridge calls only post a numbered Message
 * to messageHandler, which was created with the activity and does the view and navigation work:
 * reply count setup, going back in history, closing, sending the user to the page, opening the
 * comment, login or user-home screens. Page events from both web view listener interfaces lead to
 * the same handlers, which drive the header title and the menu. Links to site pages stay in this
 * view, and all others open in an external browser.
 */
package com.lanvatia.wubacountry.poverty.view.activity;

import com.lanvatia.nflib.api2.UserSession;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.utils.MenuUtils;
import com.lanvatia.wubacountry.widget.JsWebView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.wubacountry.widget.ReplayMenu;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.wubacountry.yicun.model.DiscoverNews;

/**
 * 描述：加载网页，发起评论
 */

public class PoorWebLinkActivity extends BaseActivity implements ProgressWebView.WebViewListener, JsWebView.WebViewListener {
    private ReplayMenu replyMenu;
    private String url, infoId, title;
    private HeaderView headerView;
    private DiscoverNews news;
    private Activity activity;
    private String shareCategory = "";
    private String columnId = "";
    private FrameLayout webContainer;
    private JsWebView webController;

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity;
     * bridge calls reach the UI only through the codes handled here.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Backslashes are removed before parsing, so an escaped payload such as
                        // {\"infoId\":\"7\"} becomes {"infoId":"7"}. Any parse or lookup error
                        // goes to the catch, which hides the menu.
                        String message = msg.obj.toString().replace("\\", "");
                        final JSONObject jsonObject = JSON.parseObject(message);
                        infoId = jsonObject.getString("infoId");
                        // infoId is kept in the field and used by both the reply count and the
                        // menu setup below.
                        replyMenu.setReplyCount(jsonObject.getString("commentTotal"), infoId);

                        String imgurl = "";
                        if (jsonObject.containsKey("img")) {
                            imgurl = jsonObject.getString("img");
                        }
                        replyMenu.setup(infoId, shareCategory, url, jsonObject.getString("title"), "", activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MenuUtils.hideView(replyMenu);
                    }
                    MenuUtils.showView(replyMenu);
                    break;
                case 1:
                    // Code 1: going back in history only happens when there is history; otherwise
                    // the message does nothing.
                    if (webController.canGoBack()) {
                        webController.goBack();
                    }
                    break;
                case 2:
                    // Code 2: the page asked to close the screen.
                    MenuUtils.hideView(replyMenu);
                    finish();
                    break;
                case 11:
                    // Code 11: the current user is serialized to JSON and passed to the page's
                    // setUserInfo function as a JavaScript call.
                    webController.loadUrl("javascript:setUserInfo(" + JSON.toJSONString(UserSession.getCurrentUser()) + ")");
                    break;
                case 12:
                    try {
                        // Code 12: the comment target is handed to the comment screen through
                        // DataCache rather than through intent extras.
                        String infoid = msg.getData().getString("infoid");
                        String replyid = msg.getData().getString("replyid");
                        String userNick = msg.getData().getString("userNick");
                        CommentBean commentBean = new CommentBean();
                        commentBean.circleId = infoid;
                        commentBean.replyId = replyid;
                        commentBean.conmentName = userNick;
                        commentBean.remarktype = "2";
                        commentBean.circleType = "cms";
                        commentBean.webside = ApiUrls.websiteCode;
                        DataCache.put(commentBean);
                        ToastUtil.openCommentPage(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 13:
                    ToastUtil.openLogin(activity);
                    break;
                case 14:
                    final String userid = msg.getData().getString("userid");
                    showLoading();
                    // Code 14: the user-home screen opens only after this lookup succeeds, with
                    // "0" when the party member's name is empty and "1" otherwise. On an error
                    // code nothing opens, but the loading dialog is still dismissed.
                    PartyApi.getPartyMember(userid, new ResultCallback() {
                        @Override
                        public void onResponse(int errorCode, JSONObject result, String message, int id) {
                            dismissLoadingDialog();
                            if (errorCode == 0) {
                                try {
                                    JSONObject partyMember = result.getJSONObject("partyMember");
                                    String name = partyMember.getString("name");
                                    if (StringUtils.isEmpty(name)) {
                                        ToastUtil.openUserHome(activity, userid, "0");
                                    } else {
                                        ToastUtil.openUserHome(activity, userid, "1");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link_havehead);
        activity = this;
        // Intent extras are read inside a try that catches NullPointerException.
        try {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            news = (DiscoverNews) getIntent().getSerializableExtra("item");
            columnId = getIntent().getStringExtra("columid");
        } catch (NullPointerException e) {
        }
        replyMenu = findViewById(R.id.reply_menu);
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_comment_index:
                        webController.loadUrl("javascript:commentIndex()");
                        break;
                }
            }
        });
        webContainer = findViewById(R.id.web_container);
        // The bridge is registered under "native", so page scripts call methods such as
        // native.sendReplyCount(...).
        webController = new JsWebView(activity, webContainer, new JsBridge(), "native", this);
        webController.setListener(this);
        webController.loadUrl(url);
        headerView = findViewById(R.id.header);
        initHeader();
    }

    @Override
    public void onPageFinished(String titleString, String urltring) {
        // After every page load the page's initComment is called.
        webController.loadUrl("javascript:initComment()");
        if (titleString.startsWith("http")
                || titleString.contains(":")
                || titleString.contains("/")) {
            headerView.setTitle("");
        } else {
            headerView.setTitle(titleString);
        }
    }

    @Override
    public void onPageStarted(String urltring) {
        // The menu stays hidden while a page loads until the new page reports its count through
        // sendReplyCount.
        MenuUtils.hideView(replyMenu);
        headerView.setTitle("加载中");
    }

    @Override
    public void onPageStarted2(String url) {
        // Both listener interfaces are handled the same way by forwarding to the first set of
        // callbacks.
        onPageStarted(url);
    }

    @Override
    public void onPageFinished2(String title, String url) {
        onPageFinished(title, url);
    }

    @Override
    public void onReceivedTitle(String titleStr, String loadUrl) {
        // An empty title is ignored so the current one stays. Unlike onPageFinished, this path
        // does not filter address-like titles.
        if (StringUtils.isEmpty(titleStr)) {
        } else {
            headerView.setTitle(titleStr);
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {

        MenuUtils.hideView(replyMenu);
        // Every navigation is intercepted by returning true: site pages reload in this view and
        // any other link goes to the external browser.
        if (ApiUrls.isSitePage(url)) {
            webController.loadUrl(url);
        } else {
            AppApplication.openBrowser(this, url);
        }
        return true;
    }

    private void initHeader() {
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_header_left:
                        // The back icon first walks back through web history and hides the menu;
                        // it closes the screen only when no history is left.
                        if (webController.canGoBack()) {
                            webController.goBack();
                            if (replyMenu != null) {
                                replyMenu.setVisibility(View.GONE);
                            }
                        } else {
                            finish();
                        }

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
        // Releases the web view after the activity's own teardown.
        webController.destroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initComment runs again each time the activity resumes, for example after returning from
        // the comment or login screens opened by codes 12 and 13.
        webController.loadUrl("javascript:initComment()");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean back = true;
        // A back key is used for web history when there is any, returning true; otherwise the
        // default handling decides.
        if ((keyCode) == KeyEvent.KEYCODE_BACK && webController.canGoBack()) {
            webController.goBack();
            MenuUtils.hideView(replyMenu);
            replyMenu.resetCollectionIcon();
        } else {
            back = super.onKeyUp(keyCode, event);
        }
        return back;
    }

    private class JsBridge {
        @JavascriptInterface
        public void sendReplyCount(String count) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = count;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void finishPage() {
            Message message = new Message();
            message.what = 2;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void goBack() {
            Message message = new Message();
            message.what = 1;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void getUserInfo() {
            Message message = new Message();
            message.what = 11;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public String getUserId() {
            return UserSession.getUserId();
        }

        @JavascriptInterface
        public void IwantToComment(String infoId, String replyid, String userNick) {
            Message msg = new Message();
            msg.what = 12;
            msg.getData().putString("infoid", infoId);
            msg.getData().putString("replyid", replyid);
            msg.getData().putString("userNick", userNick);
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void loginPage() {
            Message msg = new Message();
            msg.what = 13;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showVillageFriendHome(String userid) {
            Message msg = new Message();
            msg.what = 14;
            msg.getData().putString("userid", userid);
            messageHandler.sendMessage(msg);
        }
    }
}
