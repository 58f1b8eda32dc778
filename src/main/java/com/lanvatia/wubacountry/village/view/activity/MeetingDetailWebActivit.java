/*
 * Shows a meeting or issue detail page in a WebView that is created in code and added to a
 * container, under a header whose title and right-hand confirm button depend on the "type" extra.
 * http and https links load in the same WebView, while tel: links, other schemes and downloads are
 * handed to outside activities. The page calls back through a JavaScript object named "native".
 * Those calls are posted to a main-thread Handler, which fills and shows the reply menu, hides it
 * or closes the screen. A confirmed supervision sets the result code to 15, which is passed to
 * setResult when the user leaves through back or the header's left button.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.utils.MenuUtils;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.widget.ReplayMenu;

/**
 * 描述 详情页面
 */
public class MeetingDetailWebActivit extends BaseActivity {
    private FrameLayout webContainer;
    private WebView webView;//网页主界面
    private Activity activity;
    private String url;//链接
    private String title;//标题
    private boolean handlingLink;//链接处理标志
    private LoadingDialog loadingDialog;
    private HeaderView headerView;
    private ReplayMenu replyMenu;
    private String replyMeetingId = "";
    private String replyTag = "";
    private String type;
    private String meetingId;
    /**
     * Result passed to setResult when leaving: 0 until a supervision is confirmed, then 15.
     */
    private int resultCode =0;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while JsBridge.getUserId reads it
     * on the thread the WebView uses for JavaScript interface calls.
     */
    private volatile String currentPageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link_havehead);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        // The dialog stays up until onPageFinished; followed links and supervision submits show it
        // again.
        loadingDialog.show();
        type = getIntent().getStringExtra("type");// 会议监督/执行监督
        meetingId = getIntent().getStringExtra("buid");
        webContainer = findViewById(R.id.web_container);
        // Created in code and added to the container so that onDestroy can detach it before
        // destroying it.
        webView = new WebView(this);
        webContainer.addView(webView);

        headerView = findViewById(R.id.header);
        replyMenu = findViewById(R.id.reply_menu);
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_comment_index:// 点击评论
                        // Runs the page's own commentIndex function; the menu only forwards the
                        // click.
                        webView.loadUrl("javascript:commentIndex()");
                        break;
                    default:
                        break;
                }
            }
        });
        // setupHeader branches on type, so it must run after the extra is read above.
        setupHeader();
        try {
            url = getIntent().getStringExtra("url");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        configureWebSettings();
        webView.setDownloadListener(new FileDownloadListener());
        // Exposes JsBridge to page scripts under the name native.
        webView.addJavascriptInterface(new JsBridge(), "native");
        // Seeded before the first load so that getUserId can compare hosts even before
        // onPageStarted has fired.
        currentPageUrl = url;
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // Handles every link itself and always returns true. tel: opens the dialer. http and
            // https load in this same WebView with the loading dialog shown, and the header is
            // shown again when the URL contains "map". Any other scheme goes to an ACTION_VIEW
            // intent, and failures to start it, such as no matching app, are ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) { // 拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    handlingLink = false;
                } else {
                    handlingLink = false;
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (url.contains("map")){
                            MenuUtils.showView(headerView);
                        }
                        loadingDialog.show();
                        view.loadUrl(url);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Dismisses the loading dialog shown in onCreate or for a followed link.
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            // Records the page now loading for the host check in getUserId. It also hides the
            // reply menu, which returns only when the new page calls sendReplyCount.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
                MenuUtils.hideView(replyMenu);
                if (webView != null) {

                }
            }
        });
    }

    /**
     * Turns on JavaScript, DOM storage, databases, geolocation and a 5 MB app cache (1024 * 1024 *
     * 5 = 5,242,880 bytes). Geolocation and the web database share one private "database"
     * directory of the application.
     */
    private void configureWebSettings() {
        final WebSettings settings = webView.getSettings();
        // HTML5 API flags
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String databasePath = AppApplication.getInstance()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
        settings.setDatabasePath(databasePath);

        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(AppApplication
                .getInstance().getDir("cache", Context.MODE_PRIVATE)
                .getPath());
        settings.setAppCacheMaxSize(1024 * 1024 * 5);

        settings.setJavaScriptEnabled(true);
        // When getNetworkType returns 0, the WebView serves cached copies even if they are stale
        // and goes to the network only on a miss; any other value uses the normal cache rules.
        if (NetworkUtils.getNetworkType() == 0) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setUseWideViewPort(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setLoadsImagesAutomatically(true);
        // HTML5 Video support
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Chooses the title and click handling from type. "meeting" and "issue" both add a 确认监督 button
     * that submits supervision with that same type. Null or empty gives a plain 详情 header whose
     * back button finishes without calling setResult. Any other value leaves the title and
     * listener unset.
     */
    private void setupHeader(){
        headerView.setLeftIcon(R.mipmap.title_back);
        if (type != null && !type.equals("")) {
            if (type.equals("meeting")) {
                headerView.setTitle("会议监督");
                headerView.setRightSecondText("确认监督");
                headerView.setOnHeaderClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.txt_header_left:
                                // Passes back 0, or 15 after a successful confirm.
                                setResult(resultCode);
                                MeetingDetailWebActivit.this.finish();
                                break;

                            case R.id.txt_header_right:
                                loadingDialog.show();
                                submitSupervision("meeting", meetingId);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if (type.equals("issue")) {
                headerView.setTitle("执行监督");
                headerView.setRightSecondText("确认监督");
                headerView.setOnHeaderClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.txt_header_left:
                                setResult(resultCode);
                                MeetingDetailWebActivit.this.finish();
                                break;

                            case R.id.txt_header_right:
                                loadingDialog.show();
                                submitSupervision("issue", meetingId);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

        }else {
            headerView.setTitle("详情");
            headerView.setOnHeaderClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.txt_header_left:
                            MeetingDetailWebActivit.this.finish();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * The caller shows the loading dialog and this callback dismisses it. The webView null check
     * skips the UI work once onDestroy has run. On code 0 the result becomes 15, the confirm
     * button is hidden and the page reloads to show the new state. The server message is shown as
     * a toast whatever the code.
     */
    private void submitSupervision(String type,String meetingId){
            VillageApi.confirmSupervision(type, meetingId, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject jsonObject, String msg, int id) {
                    if (webView == null) {
                        return;
                    }
                    loadingDialog.dismiss();
                    if (code==0){
                        resultCode = 15;
                        headerView.rightView.setVisibility(View.GONE);
                        webView.reload();
                    }
                    ToastUtil.showToast(activity, msg);
                }
            });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history, hiding the reply menu and resetting its
        // collect icon at each step. Only when no history is left does it return resultCode and
        // finish. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            MenuUtils.hideView(replyMenu);
            replyMenu.resetCollectionIcon();
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(resultCode);
            finish();
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the page to run initComment on every resume, including on return from another
        // screen.
        webView.loadUrl("javascript:initComment()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            try {
                // Detached from its parent before destroy(). The field is then nulled, and
                // callbacks such as the one in submitSupervision check for that before touching
                // views.
                webContainer.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns result code 13 makes the page reload.
        if (resultCode == 13) {
            webView.reload();
        }
    }

    /**
     * True only when both URLs are non-null, the start URL has a host, and the two hosts match
     * ignoring case. For example, hosts A and a compare equal, while a page on host B or a URL
     * without a host gives false.
     */
    private boolean isOnStartHost(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String startHost = Uri.parse(url).getHost();
        return startHost != null && startHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * The WebView calls these methods off the main thread, so every method except getUserId posts
     * a Message to messageHandler rather than touching views.
     */
    private class JsBridge {
        @JavascriptInterface
        public String getUserId() {
            // Gives the user id only to pages on the same host as the start URL; any other page
            // gets an empty string.
            if (!isOnStartHost(currentPageUrl)) {
                return "";
            }
            return UserSession.getUserId();
        }

        @JavascriptInterface
        public void finishPage(){
            Message message = new Message();
            message.what = 1;
            messageHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void goBack(){
            Message message = new Message();
            message.what = 2;
            messageHandler.sendMessage(message);
        }

        /**
         * count is a JSON string from the page, parsed later on the main thread as message 0.
         */
        @JavascriptInterface
        public void sendReplyCount(String count){
            Message message = new Message();
            message.what = 0;
            message.obj = count;
            messageHandler.sendMessage(message);
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     * Message 0 fills and shows the reply menu, 1 closes the screen without setting a result, and
     * 2 hides the menu; other codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    JSONObject object;
                    try {
                        // JSON that cannot be parsed is logged and the message dropped, so the
                        // menu stays as it was.
                        object = JSON.parseObject(msg.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    replyMeetingId = meetingId;
                    // The circle kind comes from the start URL, not the type extra: a URL
                    // containing "issue" gives issue, and anything else gives meeting.
                    if (url.contains("issue")){
                        replyMenu.setCircleInfo("yishi", "issue");
                    }else {
                        replyMenu.setCircleInfo("yishi", "meeting");
                    }
                    // Missing or empty fields fall back: commentTotal to "0", title and subhead to
                    // "", and img to "" only when the key is absent. For example,
                    // {"commentTotal":"","title":"T"} yields count "0", title "T" and share text
                    // "".
                    String commentCount = StringUtils.isEmpty(object.getString("commentTotal")) ? "0" : object.getString("commentTotal");
                    String title = StringUtils.isEmpty(object.getString("title")) ? "" : object.getString("title");
                    String shareContent = StringUtils.isEmpty(object.getString("subhead")) ? "" : object.getString("subhead");
                    String thumUrl = object.containsKey("img") ?object.getString("img"): "";
                    replyMenu.setReplyCount(commentCount, replyMeetingId);
                    // The share link is the start URL, not whatever page is loaded now.
                    replyMenu.setup(title,shareContent, url, thumUrl, replyTag, activity);
                    MenuUtils.showView(replyMenu);
                    break;
                case 1:
                    finish();
                    break;
                case 2:
                    MenuUtils.hideView(replyMenu);
                    break;
            }
        }
    };

    /**
     * Downloads are not saved here; the file URL goes to whichever app handles ACTION_VIEW for it.
     */
    private class FileDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
