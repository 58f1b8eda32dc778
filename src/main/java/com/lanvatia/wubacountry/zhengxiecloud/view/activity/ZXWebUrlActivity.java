/*
 * Shows a web page in a WebView managed by WebBridge, routed at /zhengxie/web, and lets the page's
 * JavaScript call back into the app. The page calls methods of the inner JsBridge, which is handed
 * to WebBridge along with the name "native". Each method packs its arguments into a Message with a
 * numeric what and posts it to messageHandler. The handler does the work: it opens screens, sets
 * the share menu, builds the share dialog, or checks and changes follow state. For follow actions
 * it reports the result back by loading a javascript: URL. Page lifecycle callbacks reset and
 * refill the header title and share button, and both the header back button and the back key step
 * through web history before closing.
 */
package com.lanvatia.wubacountry.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.widget.ReplayMenu;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebBridge;
import com.lanvatia.wubacountry.R;

import app.net.api.model.ApiResponse;

@Route(path = "/zhengxie/web")
public class ZXWebUrlActivity extends BaseActivity implements ProgressWebView.WebViewListener, WebBridge.Callback, View.OnClickListener {
    /**
     * Both come from intent extras; title is only the first header text and is replaced by page
     * titles as pages load.
     */
    private String url;
    private String title;

    /**
     * Built only when the page calls showShareDialog; until then it is null and the share button
     * does nothing.
     */
    private ShareDialog shareDialog;

    private FrameLayout webContainer;
    private Activity activity;
    private HeaderView header;
    private WebBridge webViewManager;
    private ReplayMenu replyMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        activity = this;

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        webContainer = findViewById(R.id.web_container);

        // WebBridge gets the container, a JsBridge for page calls, and this activity as its
        // callback; the next line also registers the activity as its view listener.
        webViewManager = new WebBridge(activity, webContainer, new JsBridge(), "native", this);
        webViewManager.setViewListener(this);
        webViewManager.loadUrl(url);
        header = findViewById(R.id.header);
        initHeader();
        initDialog();
        replyMenu = findViewById(R.id.reply_menu);
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.iv_comment_index:
                        // Tapping the comment index icon runs the page's commentIndex() function.
                        webViewManager.loadUrl("javascript:commentIndex()");
                        break;
                }
            }
        });

    }


    private void initHeader() {
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(this);
    }


    /**
     * Calls from page JavaScript do not arrive on the UI thread, so JsBridge only posts messages
     * here. This handler is created while the activity is being built, so it runs them on the main
     * thread where views can be touched.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case matches the what set by one JsBridge method: 1 putZhengxieDynamic, 2
            // showMenu, 3 showShareDialog, 4 sendMessage, 5 isFocus, 6 focus, 7 cancleFocus, 8
            // showVillageFriendHome.
            switch (msg.what) {
                case 1:
                    AppRouter.openActivityList("zhexieweiyuanminqing", msg.getData().getString("huoDongId"), msg.getData().getString("huoDongName"));
                    ZXWebUrlActivity.this.finish();
                    break;
                case 2:
                    // Any exception while setting the alias is caught and printed, so one bad call
                    // does not stop later messages.
                    try {
                        String alias;
                        alias = msg.getData().getString("alias");
                        webViewManager.getWebView().setAlias(alias);
                        updateShareMenu(alias);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://分享
                    String shareTitle = msg.getData().getString("title");
                    String content = msg.getData().getString("content");
                    String imageurl = msg.getData().getString("imageurl");
                    // The page gives a relative share path, which is appended to the h5 host. The
                    // dialog is only stored here and is shown later, when the header's share text
                    // is tapped.
                    String shareUrl = ApiUrls.h5AppHost + msg.getData().getString("shareurl");
                    shareDialog = new ShareDialog(mContext, imageurl, shareUrl, shareTitle, content);
                    break;
                case 4:
                    String userId = msg.getData().getString("userId");
                    String name = msg.getData().getString("name");
                    String img = msg.getData().getString("headImg");
                    // An empty id or the user's own id is rejected with a toast; for any other
                    // user nothing further happens here.
                    if(StringUtils.isEmpty(userId)){
                        ToastUtils.show("发送消息失败");
                    }else if(userId.equals(UserSession.getUserId())){
                        ToastUtils.show("不支持发消息给自己.");
                    }
                    break;
                case 5:
                    final String committeeUserId = msg.getData().getString("committeeUserId");
                    NflibApi.checkFollow(UserSession.getUserId(), committeeUserId, new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject jsonObject, String msg, int id) {
                            // Status is 0 only when the call succeeds and isfollow is "1",
                            // otherwise 1, failures included; for example code 0 with isfollow "1"
                            // loads focusResult(0, 0).
                            int status ;
                            if(code==0&&"1".equals(jsonObject.getString("isfollow"))){
                                status = 0;
                            }else{
                                status = 1;
                            }
                            webViewManager.loadUrl("javascript:focusResult(0, "+status+")");
                        }
                    });
                    break;
                case 6:
                    // Here the target user comes first and the current user second, the reverse of
                    // the checkFollow call; status 0 on success and 1 on failure is reported with
                    // action 1.
                    NflibApi.follow(msg.getData().getString("committeeUserId"), UserSession.getUserId(), new NetTypedCallback<ApiResponse.Body>() {
                        @Override
                        public void onResult(int code, ApiResponse.Body response, String message, int id) {
                            int status ;
                            if(code==0){
                                status = 0;
                            }else{
                                status = 1;
                            }
                            webViewManager.loadUrl("javascript:focusResult(1, "+status+")");
                        }
                    });
                    break;
                case 7:
                    // Same pattern as following, reported to the page with action 2.
                    NflibApi.cancelFollowUser(msg.getData().getString("committeeUserId"), UserSession.getUserId(), new NetTypedCallback<ApiResponse.Body>() {
                        @Override
                        public void onResult(int code, ApiResponse.Body response, String message, int id) {
                            int status ;
                            if(code==0){
                                status = 0;
                            }else{
                                status = 1;
                            }
                            webViewManager.loadUrl("javascript:focusResult(2, "+status+")");
                        }
                    });
                    break;
                case 8:
                    AppRouter.openUserHome(msg.getData().getString("userid"));
                    break;
            }
        }
    };


    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Every navigation hides the reply menu first.
        DensityUtils2.hide(replyMenu);
        // tel: links open the dialer in a new task. Every other URL is loaded through the bridge,
        // and returning true in both cases keeps the WebView from handling the URL again.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else {
            webViewManager.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onReceivedTitle(String title, String url) {
        if (!StringUtils.isEmpty(title)) {
            header.setTitle(title);
        } else {
            header.setTitle("");
        }
    }

    public void updateShareMenu(String alias) {
        // The right side is cleared first, so a page with no alias or an unknown alias shows no
        // share button; both known aliases show the same share text.
        header.resetRight();
        header.setTitleRightIcon(0);
        if (StringUtils.isEmpty(alias)) {
            return;
        }

        switch (alias) {
            case "huodongDetailShare":
                header.setRightSecondText("分享");
                break;
            case "zhengXieWeiYuanShare":
                header.setRightSecondText("分享");
                break;
        }
    }

    @Override
    public void onPageStarted(String url) {
        DensityUtils2.hide(replyMenu);
        header.setTitle("加载中");
        header.setTitleRightIcon(0);
        header.resetRight();
    }

    @Override
    public void onPageFinished(String title, String url) {
        // initComment() is called after every finished page, and again in onResume.
        webViewManager.loadUrl("javascript:initComment()");
        if (StringUtils.isEmpty(title)) {
            header.setTitle("");
            return;
        }
        if (!title.startsWith("http") && !title.contains(":") && !title.contains("/")) {
            header.setTitle(title);
        } else {
            header.setTitle("");
        }
        // Reached only when a title was present, because an empty title returns early without
        // refreshing the share menu.
        updateShareMenu(webViewManager.getWebView().getAlias());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the default handling, the result is also passed on to the WebView.
        webViewManager.getWebView().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The alias is read before the switch; when the right button is tapped it must not be
        // null, since a switch on a null String throws NullPointerException.
        String alias = webViewManager.getWebView().getAlias();
        switch (v.getId()) {
            case R.id.txt_header_left:
                // With web history, back resets the collect icon, hides the reply menu and goes
                // back one page; without history it closes the screen.
                if(webViewManager.canGoBack()){
                    replyMenu.resetCollectIcon();
                    DensityUtils2.hide(replyMenu);
                    webViewManager.goBack();
                }else {
                    finish();
                }
                break;
            case R.id.txt_header_right:
                switch (alias) {
                    case "huodongDetailShare":
                        if (shareDialog != null) {
                            shareDialog.show();
                        }
                        break;
                    case "zhengXieWeiYuanShare":
                        if (shareDialog != null) {
                            shareDialog.show();
                        }
                        break;
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        webViewManager.destroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed only when there is web history; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webViewManager.canGoBack()){
                webViewManager.goBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the page's initComment() again each time the screen returns to the foreground.
        webViewManager.loadUrl("javascript:initComment()");
    }


    /**
     * Methods here are called from page JavaScript; each only posts a Message, so the real work
     * runs in messageHandler.
     */
    private class JsBridge {

        /**
         * js show menu
         */
        @JavascriptInterface
        public void showMenu(String menuName) {
            Message message = new Message();
            message.what = 2;
            message.getData().putString("alias", menuName);
            messageHandler.sendMessage(message);
        }


        @JavascriptInterface
        public void putZhengxieDynamic(String id, String artileId, String artileName) {
            Message message = new Message();
            message.what = 1;
            message.getData().putString("huoDongId", artileId);
            message.getData().putString("huoDongName", artileName);
            messageHandler.sendMessage(message);
        }

        /**
         * js share dialog
         */
        @JavascriptInterface
        public void showShareDialog(String shareTitle, String content, String imageUrl, String url) {
            Message message = new Message();
            message.what = 3;
            message.getData().putString("title", shareTitle);
            message.getData().putString("content", content);
            message.getData().putString("imageurl", imageUrl);
            message.getData().putString("shareurl", url);
            messageHandler.sendMessage(message);
        }


        /**
         * 发送消息
         */
        @JavascriptInterface
        public void sendMessage(String id, String name, String headImgUrl) {
            Message message = new Message();
            message.what = 4;
            message.getData().putString("userId", id);
            message.getData().putString("name", name);
            message.getData().putString("headImg", headImgUrl);
            messageHandler.sendMessage(message);
        }

        /**
         * 是否关注
         */
        @JavascriptInterface
        public void isFocus(String userId) {
            Message message = new Message();
            message.what = 5;
            message.getData().putString("committeeUserId", userId);
            messageHandler.sendMessage(message);
        }

        /**
         * 关注
         */
        @JavascriptInterface
        public void focus(String userId) {
            Message message = new Message();
            message.what = 6;
            message.getData().putString("committeeUserId", userId);
            messageHandler.sendMessage(message);
        }

        /**
         * 取消关注
         */
        @JavascriptInterface
        public void cancleFocus(String userId) {
            Message message = new Message();
            message.what = 7;
            message.getData().putString("committeeUserId", userId);
            messageHandler.sendMessage(message);
        }

        /**
         * 村民乡亲
         */
        @JavascriptInterface
        public void showVillageFriendHome(String userId) {
            Message message = new Message();
            message.what = 8;
            message.getData().putString("userid", userId);
            messageHandler.sendMessage(message);
        }
    }
}
