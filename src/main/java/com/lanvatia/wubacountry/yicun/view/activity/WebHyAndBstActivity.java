/*
 * Shows a content detail page in an embedded web view and adds native actions around it: collect,
 * share, report, edit and delete buttons in the header, plus a JavaScript bridge. onCreate reads
 * the page URL, item id, author id, content type and status from the intent. It then builds the
 * views, loads the page with the user id appended, and picks which header buttons to show from
 * login state, type and status. Bridge calls from the page become Messages with numeric codes, and
 * messageHandler uses them to open map, dialer, image viewer, comment, reply and share screens.
 * Collect taps share clickState and isCollected with the request callbacks, and an
 * EditLifeInfoEvent refreshes the buttons and reloads the page.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.wubacountry.utils.MapUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.wubacountry.yellowpage.api.ReportApi;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.commlib.common.view.activity.ImglookActivity;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描    述：网络加载页面
 */
public class WebHyAndBstActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page address from the "url" extra; loadWebPage appends the user id to it before loading.
     */
    private String pageUrl;
    /**
     * Item id from the "id" extra, used for the collect status query, collect and cancel requests,
     * deletion, reporting, editing, comments and the share link.
     */
    private String infoId;
    private FrameLayout webContainer;
    private ProgressWebView webView;
    private TextView backView;
    private ImageView shareView;
    private ImageView editView;
    private ImageView deleteView;
    private ImageView tipoffView;
    private ImageView collectView;
    Activity activity;
    private String authorId;
    /**
     * Value of the "type" extra: "hy" selects the status-driven button set, "bst" selects code "2"
     * for collect calls, and any other value, null included, selects code "5".
     */
    private String contentType;
    /**
     * Whether the current user has collected the item. It is set from the status query and flipped
     * after each successful collect or cancel, and it decides which of the two requests a tap
     * sends.
     */
    public boolean isCollected = false;
    LinearLayout headerRight;
    ShareDialog shareDialog;
    /**
     * Value of the "status" extra, read only for "hy" content to choose between the delete, share
     * and edit buttons.
     */
    private String status;
    private String extraText;
    private LoadingDialog loadingDialog;
    boolean isHyContent = false;

    /**
     * Built in handler case 6 from ApiConfig.BASE_URL and infoId, then passed to the share dialog.
     */
    String shareUrl = "";

    /**
     * Every collect and cancel callback sets this back to 1, whether or not the request succeeded.
     */
    public int clickState = 1;//1.可以点击  2.点击后等待服务器获取数据状态

    /**
     * Created with the no-argument Handler constructor on the activity's thread, so the work for
     * each bridge call runs on that thread. Each case reads the Bundle keys its bridge method put
     * in, and any other code falls through the switch and does nothing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String address = msg.getData().getString("Address");
                    String lat = msg.getData().getString("lat");
                    String lon = msg.getData().getString("lon");

                    MapUtils.showMap(activity, address, lat, lon);
                    break;
                case 2:
                    String phone = msg.getData().getString("phoneNumber");
                    ToastUtil.callPhone(activity, phone);
                    break;
                case 3://查看图片
                    String url = msg.getData().getString("url");
                    if (!StringUtils.isEmpty(url)) {
                        try {
                            // The string is first tried as a JSON array of pictures; for example,
                            // ["a.jpg","b.jpg"] opens a two-picture viewer at index 0, and an
                            // empty array opens nothing.
                            JSONArray array = JSON.parseArray(url);
                            ArrayList pictures = new ArrayList<>();
                            if (!array.isEmpty() && array.size() > 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    pictures.add(array.get(i));
                                }
                                openImageList(0, pictures);
                            }
                        } catch (Exception e) {
                            // If parsing throws, the whole string is treated as a single picture
                            // address, so a plain a.jpg still opens the viewer.
                            ArrayList<String> pictures = new ArrayList<>();
                            pictures.add(0, url);
                            openImageList(0, pictures);
                            e.printStackTrace();
                        }

                    }
                    break;
                case 4://我要评论
                    // Comment on the current item: the CommentBean is posted through DataCache
                    // before the comment screen opens, with circleId set to infoId, type xchy and
                    // remarktype 1.
                    CommentBean bean = new CommentBean();
                    bean.circleId = infoId;
                    bean.circleType = "xchy";
                    bean.remarktype = "1";
                    DataCache.post(bean);
                    ToastUtil.openComment(activity);
                    break;
                case 5://点击图片查看
                    int index;
                    try {
                        String str = msg.getData().getString("index");
                        String mImagestr = msg.getData().getString("imagestr");
                        // The pictures arrive as one comma-separated string and the position as
                        // text, so index "2" with "a,b,c" opens c first. A non-numeric index
                        // throws NumberFormatException, which is caught, and then nothing opens.
                        String[] resultstr = mImagestr.split(",");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < resultstr.length; i++) {
                            list.add(resultstr[i]);
                        }
                        index = Integer.valueOf(str);
                        //调用查看图片方法
                        openImageList(index, list);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    break;
                case 6://分享
                    try {
                        // The share link is built from the item id, not the page URL; for example,
                        // infoId 123 gives BASE_URL + /village/yc/life/share/123.html. Title, text
                        // and image come from the page.
                        StringBuffer stringBuffer = new StringBuffer(ApiConfig.BASE_URL).append("/village/yc/life/share/").append(infoId).append(".html");
                        shareUrl = stringBuffer.toString();
                        String title = msg.getData().getString("title");
                        String text = msg.getData().getString("content");
                        String imageUrl = msg.getData().getString("img");
                        showShareDialog(imageUrl, shareUrl, title, text);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8://回复
                    try {
                        String infoid = msg.getData().getString("infoid");
                        String replyid = msg.getData().getString("replyid");
                        String userNick = msg.getData().getString("userNick");
                        // A reply differs from case 4: the ids and nickname come from the page
                        // instead of infoId, remarktype is 2, and the website value is also set.
                        CommentBean hbean = new CommentBean();
                        hbean.circleId = infoid;
                        hbean.replyId = replyid;
                        hbean.conmentName = userNick;
                        hbean.remarktype = "2";
                        hbean.webside = ApiConfig.WEBSITE;
                        hbean.circleType = "xchy";
                        DataCache.post(hbean);
                        ToastUtil.openReply(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_detail_hy);
        activity = this;
        try {
            // A missing extra yields null here; these fields are read later, by initViews and the
            // click handlers.
            pageUrl = getIntent().getStringExtra("url");
            infoId = getIntent().getStringExtra("id");
            authorId = getIntent().getStringExtra("userid");
            contentType = getIntent().getStringExtra("type");
            status = getIntent().getStringExtra("status");

        } catch (NullPointerException e) {
        }
        initViews();
        initBackButton();
        // Registers this activity so getEventInfo receives EditLifeInfoEvent; onDestroy undoes it.
        DataCache.register(this);
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(activity);
        collectView = findViewById(R.id.iv_collection);
        shareView = findViewById(R.id.iv_share);
        tipoffView = findViewById(R.id.iv_tipoff);
        editView = findViewById(R.id.iv_edit);
        tipoffView = findViewById(R.id.iv_tipoff);
        backView = findViewById(R.id.tv_back);
        deleteView = findViewById(R.id.iv_delete);

        collectView.setOnClickListener(this);
        tipoffView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        headerRight = findViewById(R.id.ll_header_right);
        webContainer = findViewById(R.id.web_container);
        // The web view is created in code and added to web_container, which lets onDestroy detach
        // it and destroy it.
        webView = new ProgressWebView(this);
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Links that ApiUrls.isSitePage accepts stay in this web view; every other link
                // goes to AppApplication.openBrowser and is not loaded here.
                if (ApiUrls.isSitePage(url)) {
                    return false;
                }
                AppApplication.openBrowser(WebHyAndBstActivity.this, url);
                return true;
            }
        });
        webContainer.addView(webView);
        loadWebPage();
        // Button setup runs after loadUrl has been issued; its collect-status requests do not wait
        // for the page.
        refreshActionButtons();
    }

    private void refreshActionButtons() {
        // Logged-out users see collect, report and share; tapping collect or report then sends
        // them to login. Buttons are only ever made visible in this method, so a later call adds
        // buttons but does not hide ones already shown.
        if (!AppApplication.isLogin()) {
            collectView.setVisibility(View.VISIBLE);//收藏
            tipoffView.setVisibility(View.VISIBLE);//举报
            shareView.setVisibility(View.VISIBLE);//分享
        } else {
            // For hy content only the status picks buttons: status 2 or 3 shows delete and edit,
            // and status 1 shows share only. No collect-status request is made, and headerRight
            // visibility is left as it is.
            if (!StringUtils.isEmpty(contentType) && contentType.equals("hy")) {//互助
                switch (status) {
                    case "0":
                        deleteView.setVisibility(View.VISIBLE);
                        break;
                    case "1":
                        shareView.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        deleteView.setVisibility(View.VISIBLE);
                        editView.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        deleteView.setVisibility(View.VISIBLE);
                        editView.setVisibility(View.VISIBLE);
                        break;
                }
                isHyContent = true;
            } else {
                isHyContent = false;
                collectView.setVisibility(View.VISIBLE);//收藏
                tipoffView.setVisibility(View.VISIBLE);//举报
                shareView.setVisibility(View.VISIBLE);//分享
                // Both branches make the same request and differ only in the code passed: "2" for
                // bst and "5" for any other type, the same codes that collectInfo and
                // cancelCollect use.
                if (!StringUtils.isEmpty(contentType) && contentType.equals("bst")) {//本村说
                    ApiClient.getCollectStatus(infoId, "2", UserSession.getUserId(), new ResultCallback() {
                        @Override
                        public void onResult(int errorNo, JSONObject result, String msg, int id) {
                            if (errorNo == 0) {
                                isCollected = result.getString("iscollect").equals("1");
                                if (isCollected) {
                                    collectView.setImageResource(R.mipmap.ic_lick_p);
                                } else {
                                    collectView.setImageResource(R.mipmap.ic_like_n);
                                }
                            } else {
                                collectView.setImageResource(R.mipmap.ic_like_n);
                            }
                            // The header's right group is shown only after the status answer
                            // arrives. It shows the filled icon when iscollect is "1" and the
                            // empty one for any other value or an error.
                            headerRight.setVisibility(View.VISIBLE);
                        }

                    });
                } else {//常规文章
                    ApiClient.getCollectStatus(infoId, "5", UserSession.getUserId(), new ResultCallback() {
                        @Override
                        public void onResult(int errorNo, JSONObject result, String msg, int id) {
                            if (errorNo == 0) {
                                isCollected = result.getString("iscollect").equals("1");
                                if (isCollected) {
                                    collectView.setImageResource(R.mipmap.ic_lick_p);
                                } else {
                                    collectView.setImageResource(R.mipmap.ic_like_n);
                                }
                            } else {
                                collectView.setImageResource(R.mipmap.ic_like_n);
                            }
                            headerRight.setVisibility(View.VISIBLE);
                        }

                    });
                }
            }
        }
    }

    private void loadWebPage() {
        // The bridge object is registered as "native" before the first load, so page script can
        // call its methods.
        webView.addJavascriptInterface(new JsInterface(), "native");
        // The user id is appended as a query parameter; for example, page.html with user 42
        // becomes page.html?userid=42.
        pageUrl += "?userid=" + UserSession.getUserId();
        webView.loadUrl(pageUrl);
    }

    public void initBackButton() {
        backView.setOnClickListener(this);
        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.title_back);
        // setCompoundDrawables draws with the drawable's own bounds, so these must be set. Each
        // side here is 5 dp smaller than the drawable's minimum size; for example, 60 px wide at
        // 3x density becomes 60 - 15 = 45 px.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - DensityUtils.dp2px(activity, 5.0F), drawable.getMinimumHeight() - DensityUtils.dp2px(activity, 5.0F));
        backView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_collection:
                // 收藏该信息 已经收藏了就取消收藏
                if (!AppApplication.isLogin()) {
                    ToastUtil.openLogin(activity);
                    break;
                }
                // clickState ignores repeated taps while a collect or cancel request is pending;
                // the callbacks set it back to 1.
                if (clickState == 1) {
                    clickState = 2;
                    if (isCollected) {
                        cancelCollect(infoId);//已经收藏了就取消收藏
                    } else {
                        collectInfo(infoId);
                    }
                }

                break;
            case R.id.iv_share:
                //分享该信息 调js方法，设置分享内容
                webView.loadUrl("javascript:getShareContent()");
                break;
            case R.id.iv_delete://删除该信息
                showDeleteConfirm();
                break;
            case R.id.iv_edit://编辑该信息
                ToastUtil.openEditPage(activity, infoId);
                break;
            case R.id.iv_tipoff://举报该信息
                if (AppApplication.isLogin()) {
                    ToastUtil.openReport(this, "2", infoId);
                } else {
                    ToastUtil.openLogin(activity);
                }
                break;
        }
    }

    private void showDeleteConfirm() {
        // Only the author may delete: when the session user id differs from authorId, no dialog is
        // shown and the tap does nothing.
        if (UserSession.getUserId().equals(authorId)) {
            final ConfirmDialog deleteDialog = new ConfirmDialog(activity, 1);
            deleteDialog.setMessage("确定要删除这篇信息?");
            deleteDialog.setPositiveButton("确定", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    loadingDialog.show();
                    ReportApi.deleteInfo(infoId, UserSession.getUserId(), new ResultCallback() {
                        @Override
                        public void onResult(int errorNo, JSONObject result, String msg, int id) {
                            loadingDialog.dismiss();
                            if (errorNo == 0) {
                                ToastUtil.showToast(activity, "删除成功");
                                // The old sticky event is removed before a new one is posted, and
                                // the activity finishes only on success; on failure it stays open
                                // and shows a toast.
                                DataCache.removeStickyEvent(EditLifeInfoEvent.class);
                                DataCache.post(new EditLifeInfoEvent());
                                finish();
                            } else {
                                ToastUtil.showToast(activity, "删除失败");
                            }
                        }
                    });
                }
            });
            deleteDialog.show();
        }
    }

    /**
     * As a sticky subscriber under greenrobot EventBus, this also receives an EditLifeInfoEvent
     * that was posted as sticky before registration. It re-evaluates the header buttons and
     * reloads the page.
     */
    @Subscribe(sticky = true)
    public void getEventInfo(EditLifeInfoEvent infoEvent) {
        refreshActionButtons();
        webView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataCache.unregister(this);
        if (webView != null) {
            try {
                // The web view is removed from its container before destroy, and the field is
                // cleared so later checks see null; exceptions are logged and ignored.
                webContainer.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On each resume the page's initComment() function is called through a javascript: URL.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //检测是否有评论
        webView.loadUrl("javascript:initComment()");
    }

    /**
     * 系统返回键应该作用在webview上
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A page whose title contains 404 gets default key handling, so back leaves the activity
        // instead of stepping through web history.
        if (webView.getTitle() != null && webView.getTitle().contains("404")) {
            return super.onKeyUp(keyCode, event);
        } else {
            // Otherwise back steps through web history while there is any, and leaves the activity
            // only from the first page.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Opens ImglookActivity with the picture list under "url" and the starting index under
     * "position"; handler cases 3 and 5 both end here.
     */
    protected void openImageList(int index, ArrayList<String> pictures) {
        Intent intent = new Intent(activity, ImglookActivity.class);
        intent.putExtra("url", pictures);
        intent.putExtra("position", index);
        activity.startActivity(intent);
    }

    /**
     * 收藏该信息
     *
     * @param infoId
     */
    private void collectInfo(String infoId) {
        String userId = UserSession.getUserId();
        // An empty infoId sends no request.
        if (!StringUtils.isEmpty(infoId)) {
            // Code "2" is used for bst and "5" otherwise, as in refreshActionButtons. On success
            // the filled icon is shown and isCollected flips; on an error only the dialog closes
            // and clickState resets, so the collected state stays as it was.
            if (!StringUtils.isEmpty(contentType) && contentType.equals("bst")) {
                loadingDialog.show();
                ResumeApi.addCollection("2", userId, infoId, new ResultCallback() {
                    @Override
                    public void onResult(int errorNo, JSONObject result, String msg, int id) {
                        clickState = 1;
                        loadingDialog.dismiss();
                        if (errorNo == 0) {
                            collectView.setImageResource(R.mipmap.ic_lick_p);
                            isCollected = !isCollected;
                            ToastUtils.showToast(activity, "收藏成功");
                        }
                    }
                });
            } else {
                loadingDialog.show();
                ResumeApi.addCollection("5", userId, infoId, new ResultCallback() {
                    @Override
                    public void onResult(int errorNo, JSONObject result, String msg, int id) {
                        loadingDialog.dismiss();
                        clickState = 1;
                        if (errorNo == 0) {
                            collectView.setImageResource(R.mipmap.ic_lick_p);
                            isCollected = !isCollected;
                            ToastUtils.showToast(activity, "收藏成功");
                        }
                    }
                });
            }
        }

    }

    /**
     * 取消收藏该信息
     *
     * @param infoId
     */
    private void cancelCollect(String infoId) {
        // Follows the same codes and empty-id rule as collectInfo, but calls cancelCollection and
        // shows the empty icon on success.
        String userId = UserSession.getUserId();
        if (!StringUtils.isEmpty(infoId)) {
            if (!StringUtils.isEmpty(contentType) && contentType.equals("bst")) {//本村说
                loadingDialog.show();
                ResumeApi.cancelCollection("2", userId, infoId, new ResultCallback() {
                    @Override
                    public void onResult(int errorNo, JSONObject result, String msg, int id) {
                        loadingDialog.dismiss();
                        clickState = 1;
                        if (errorNo == 0) {//取消成功
                            isCollected = !isCollected;
                            collectView.setImageResource(R.mipmap.ic_like_n);
                            // A successful cancel also stores CollectionCancel = 1 in
                            // AppApplication, which a successful collect does not do.
                            AppApplication.putValue("CollectionCancel", "1");
                            ToastUtils.showToast(activity, "取消成功");
                        }
                    }
                });
            } else {//常规消息
                loadingDialog.show();
                ResumeApi.cancelCollection("5", userId, infoId, new ResultCallback() {
                    @Override
                    public void onResult(int errorNo, JSONObject result, String msg, int id) {
                        loadingDialog.dismiss();
                        clickState = 1;

                        if (errorNo == 0) {//取消成功
                            isCollected = !isCollected;
                            collectView.setImageResource(R.mipmap.ic_like_n);
                            AppApplication.putValue("CollectionCancel", "1");
                            ToastUtils.showToast(activity, "取消成功");
                        }
                    }
                });
            }

        }

    }

    public void showShareDialog(String iconUrl, String shareurl, String title, String text) {
        // Each call builds a new ShareDialog and keeps it in shareDialog.
        shareDialog = new ShareDialog(activity, iconUrl, shareurl, title, text);
        shareDialog.show();
    }

    //对js暴露原生java方法
    private class JsInterface {
        /**
         * Page script reaches these methods through the "native" object. getUserId answers
         * directly with the session user id, while each of the other methods only packs its
         * arguments into a Message for messageHandler.
         */
        @JavascriptInterface
        public String getUserId() {
            return UserSession.getUserId();
        }

        /**
         * 显示地图
         */
        @JavascriptInterface
        public void showNativeMap(String siteName, String lon, String lat) {
            // Code 0 passes the place name and coordinates to MapUtils.showMap; the page supplies
            // them in the order siteName, lon, lat.
            Message msg = new Message();
            msg.what = 0;
            msg.getData().putString("Address", siteName);
            msg.getData().putString("lat", lat);
            msg.getData().putString("lon", lon);
            messageHandler.sendMessage(msg);
        }

        /**
         * 放大图片
         */
        @JavascriptInterface
        public void showImages(String url) {
            Message msg = new Message();
            msg.what = 3;
            msg.getData().putString("url", url);
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void callTel(String phoneNumber) {
            Message msg = new Message();
            msg.what = 2;
            msg.getData().putString("phoneNumber", phoneNumber);
            messageHandler.sendMessage(msg);
        }

        /**
         * Code 4 carries no data; the handler builds the comment target from infoId.
         */
        @JavascriptInterface
        public void IwantToComment() {
            Message msg = new Message();
            msg.what = 4;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showBstDetailImg(String index, String imagestr) {
            // Code 5 carries the position as text and the comma-separated picture list.
            Message msg = new Message();
            msg.getData().putString("index", index);
            msg.getData().putString("imagestr", imagestr);
            msg.what = 5;
            messageHandler.sendMessage(msg);
        }

        /**
         * title content img
         */
        @JavascriptInterface
        public void shareContent(String title, String text, String imageUrl) {
            // Packs the page-supplied title, text and image under the keys that handler case 6
            // reads.
            Message msg = null;
            try {
                msg = new Message();
                msg.getData().putString("title", title);
                msg.getData().putString("content", text);
                msg.getData().putString("img", imageUrl);
                msg.what = 6;
            } catch (Exception e) {
                e.printStackTrace();
                StringBuffer stringBuffer = new StringBuffer(ApiConfig.BASE_URL).append("/village/yc/life/share/").append(infoId).append(".html");
                shareUrl = stringBuffer.toString();
                showShareDialog("", shareUrl, getResources().getString(R.string.app_name), getResources().getString(R.string.put_yp_tip));
            }
            messageHandler.sendMessage(msg);
        }


        @JavascriptInterface
        public void sendStatus(String status) {
            Message msg = new Message();
            msg.getData().putString("status", status);
            msg.what = 7;
            messageHandler.sendMessage(msg);
        }

        /**
         * This three-argument overload posts code 8, a reply to a given comment, while the
         * no-argument form comments on the item itself.
         */
        @JavascriptInterface
        public void IwantToComment(String infoid, String replyid, String userNick) {
            Message msg = new Message();
            msg.what = 8;
            msg.getData().putString("infoid", infoid);
            msg.getData().putString("replyid", replyid);
            msg.getData().putString("userNick", userNick);
            messageHandler.sendMessage(msg);
        }

    }
}
