/*
 * Shows an article page in a web view and builds the title bar's actions around it. onCreate reads
 * the url, id, userid, type and status extras, builds the header and web view, loads the url and
 * registers on the event bus. updateButtons uses the login state, type and status to choose which
 * share, edit, delete and collect icons appear, and fetches the collect flag from the server for
 * non-"hy" pages. onClick drives the collect, share, report, edit and delete flows, sharing
 * requestState and collected with the network callbacks. Bridge results reach onBundleResult as
 * comment events, and an edit event refreshes the buttons and reloads the page.
 */
package com.lanvatia.commlib.yellowpage.view.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.wubacountry.app.AppApplication;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.commlib.shop.api.YellowPageApi;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.yellowpage.model.event.EditLifeInfoEvent;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.BundleCallback;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 页面：惠你-详情页面（文章）
 */
public class WebHyAndBstActivity extends BaseActivity implements View.OnClickListener, BundleCallback {
    /**
     * 页面布局
     */
    private FrameLayout webContainer;
    private LinearLayout headerRight;
    private ImageView collectIcon;
    private ImageView shareIcon;
    private ImageView tipOffIcon;
    private TextView backText;
    private TextView titleText;
    private ImageView editIcon;
    private ImageView deleteIcon;
    private ProgressWebView webView;
    ShareDialog dialog;
    /**
     * Mirrors the server's collect flag: getCircleDetail sets it, and it flips only after a
     * successful collect or cancel response. Its value decides which of the two calls the next tap
     * makes.
     */
    public boolean collected = false;

    /**
     * 参数
     */
    private String url;
    private String itemId;
    private String userId;
    private String type;
    private String status;
    Activity activity;
    /**
     * Set in updateButtons: true when type is "hy", false on every other path.
     */
    boolean owner = false;
    /**
     * Guards against double taps. onClick sets it to 2 before starting a collect or cancel, and
     * both callbacks reset it to 1 whatever errorNo is, so taps while a request is in flight are
     * ignored.
     */
    public int requestState = 1;//1表示已返回请求结果，2表示正在请求


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_detail_hy);
        activity = this;

        //接收地址和参数
        url = getIntent().getStringExtra("url");
        itemId = getIntent().getStringExtra("id");
        userId = getIntent().getStringExtra("userid");
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        //初始化布局
        initView();
        initBackButton();
        EventBusUtils.register(this);
    }

    public void initBackButton() {
        backText.setOnClickListener(this);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set by hand: the
        // drawable's minimum width and height, each reduced by 5 dp converted to pixels.
        Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.title_back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - DensityUtils.dp2px(activity, 5.0F),
                drawable.getMinimumHeight() - DensityUtils.dp2px(activity, 5.0F));
        backText.setCompoundDrawables(drawable, null, null, null);

    }

    private void initView() {
        collectIcon = (ImageView) findViewById(R.id.iv_collection);
        shareIcon = (ImageView) findViewById(R.id.iv_share);
        tipOffIcon = (ImageView) findViewById(R.id.iv_tipoff);
        editIcon = (ImageView) findViewById(R.id.iv_edit);
        tipOffIcon = (ImageView) findViewById(R.id.iv_tipoff);
        backText = (TextView) findViewById(R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);

        collectIcon.setOnClickListener(this);
        tipOffIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);


        headerRight = (LinearLayout) findViewById(R.id.ll_header_right);
        webContainer = (FrameLayout) findViewById(R.id.web_container);

        // The web view is built in code and added to web_container, which lets onDestroy remove it
        // from that container before destroying it.
        webView = new ProgressWebView(this);
        webView.setNFWebViewClientListner(new ProgressWebView.WebViewListener() {
            @Override
            public void onPageStarted(String url) {
                titleText.setText("加载中");
            }

            @Override
            public boolean shouldOverrideUrl(WebView mWebView, String url) {
                // Returning false lets the web view load site pages itself. Any other URL goes to
                // AppApplication.openBrowser, and returning true stops in-view navigation.
                if (ApiUrls.isSitePage(url)) {
                    return false;
                }
                AppApplication.openBrowser(WebHyAndBstActivity.this, url);
                return true;
            }

            @Override
            public void onReceivedTitle(String title, String url) {
               // Replaces the "加载中" placeholder from onPageStarted once the page reports its
               // title.
               titleText.setText(title);
            }
        });
        webContainer.addView(webView);

        //设置webView
        setupWebView();

        //设置右上按钮
        updateButtons();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Walks back through web history first and closes the activity only when there is nothing
        // to go back to. onKeyUp does the same for the hardware back key.
        if (id == R.id.tv_back) {//返回按钮
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.iv_collection) {//收藏或取消收藏
            if (!UserSession.isLoggedIn()) {
                AppRouter.toLogin();
                return;
            }
            // Example: collected is false and requestState is 1, so the state becomes 2 and
            // collect runs. A second tap before the response sees 2 and does nothing.
            if (requestState == 1) {
                requestState = 2;
                if (collected) {
                    cancelCollect(itemId);
                } else {
                    collect(itemId);
                }
            }
        } else if (id == R.id.iv_share) {//分享
            // Sharing starts inside the page: the page's own getShareContent script function is
            // called, and the activity builds no share data here.
            webView.loadUrl("javascript:getShareContent()");
        } else if (id == R.id.iv_tipoff) {//举报
            // Reporting needs a login. The key "life_tip_off", the item id and "2" are passed to
            // openTipOff unchanged.
            if (UserSession.isLoggedIn())
                TimePickerHelper.openTipOff(this, "life_tip_off", itemId, "2");
            else
                AppRouter.toLogin();
        } else if (id == R.id.iv_edit) {//编辑
            // Edit and delete have no login check here. updateButtons sets their icons visible
            // only on the logged-in "hy" path.
            TimePickerHelper.openEdit(activity, itemId);
        } else if (id == R.id.iv_delete) {//删除信息
            deleteInfo();
        }
    }

    /**
     * 如果未收藏，则收藏
     */
    private void collect(String itemId) {
        final String userId = UserSession.getUserId();
        if (StringUtils.isEmpty(itemId)) return;
        // type starts as "hy" and becomes "bst" only when the extra is exactly "bst". Null, empty
        // or any other value maps to code "5", and "bst" maps to "2"; cancelCollect and
        // updateButtons use the same mapping.
        String type = "hy";
        if(!StringUtils.isEmpty(this.type)){
            if(this.type.equals("bst")){
                type = "bst";
            }
        }
        String code = "5";//惠农
        if (type.equals("bst")) code = "2";//办事通
        showLoading();
        NflibApi.joinCircle(code,userId, itemId, new NetCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errorMessage, int pages) {
                // requestState is reset before errorNo is checked, so a failed request still
                // unlocks the button. On failure the icon and collected stay unchanged.
                requestState = 1;
                dismissLoadingDialog();
                if (errorNo == 0) {
                    collectIcon.setImageResource(R.mipmap.ic_lick_p);
                    // Flipping rather than assigning keeps the toggle in onClick consistent,
                    // because collect is called only when collected was false.
                    collected = !collected;
                    ToastUtils.showMessage("收藏成功");
                }
            }
        });
    }

    /**
     * 如果收藏，则取消收藏
     */
    private void cancelCollect(String itemId) {
        final String userId = UserSession.getUserId();
        if (StringUtils.isEmpty(itemId)) return;
        String type = "hy";
        if(!StringUtils.isEmpty(this.type)){
            if(this.type.equals("bst")){
                type = "bst";
            }
        }
        String code = "5";//惠农
        if (type.equals("bst")) code = "2";//办事通
        showLoading();
        NflibApi.leaveCircle(code,userId, itemId, new NetCallback() {
            @Override
            public void onResponse(int errorNo, JSONObject object, String errorMessage, int pages) {
                requestState = 1;
                dismissLoadingDialog();
                if (errorNo == 0) {
                    collected = !collected;
                    collectIcon.setImageResource(R.mipmap.ic_like_n);
                    // A successful cancel also stores "1" under the "CollectionCancel" preference
                    // key, which nothing in this class reads.
                    PreferenceHelper.getInstance().putStringPref("CollectionCancel", "1");
                    ToastUtils.showMessage("取消成功");
                }
            }
        });
    }

    /**
     * 更新按钮
     */
    private void updateButtons() {
        //非登录状态，显示分享。
        if (!UserSession.isLoggedIn()) {
            // Logged-out users see only the share icon. No collect state is fetched, and
            // headerRight is not made visible on this path.
            shareIcon.setVisibility(View.VISIBLE);
            return;
        }
        //...发布  -1,0发布失败,1待审核,2待修改,3审核通过

        if(!StringUtils.isEmpty(type) && type.equals("hy")){
            switch (status) {
                case "0"://审核失败
                    deleteIcon.setVisibility(View.VISIBLE);
                    break;
                case "1"://待审核
                    shareIcon.setVisibility(View.VISIBLE);
                    break;
                case "2"://待修改
                    deleteIcon.setVisibility(View.VISIBLE);
                    editIcon.setVisibility(View.VISIBLE);
                    break;
                case "3"://通过
                    deleteIcon.setVisibility(View.VISIBLE);
                    editIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            owner = true;
        }else{
            owner = false;
            shareIcon.setVisibility(View.VISIBLE);

            // Non-"hy" pages are treated as someone else's: share is shown, and the collect state
            // is fetched with code "5", or "2" for "bst", matching the codes used by collect and
            // cancelCollect.
            if(StringUtils.isEmpty(type) || !type.equals("bst")){//惠农显示
                NflibApi.getCircleDetail(itemId, "5", UserSession.getUserId(), new NetCallback() {
                    @Override
                    public void onResponse(int errorNo, JSONObject object, String errorMessage, int pages) {
                        if (errorNo == 0) {
                            // An iscollect of "1" shows the filled icon and any other value shows
                            // the hollow one, as does a non-zero errorNo. headerRight is shown in
                            // both cases, so these buttons appear only after the server answers.
                            collected = object.getString("iscollect").equals("1");
                            if (collected) {
                                collectIcon.setImageResource(R.mipmap.ic_lick_p);
                            } else {
                                collectIcon.setImageResource(R.mipmap.ic_like_n);
                            }
                        } else {
                            collectIcon.setImageResource(R.mipmap.ic_like_n);
                        }
                        headerRight.setVisibility(View.VISIBLE);
                    }
                });
            }else{
                NflibApi.getCircleDetail(itemId, "2", UserSession.getUserId(), new NetCallback() {
                    @Override
                    public void onResponse(int errorNo, JSONObject object, String errorMessage, int pages) {
                        if (errorNo == 0) {
                            collected = object.getString("iscollect").equals("1");
                            if (collected) {
                                collectIcon.setImageResource(R.mipmap.ic_lick_p);
                            } else {
                                collectIcon.setImageResource(R.mipmap.ic_like_n);
                            }
                        } else {
                            collectIcon.setImageResource(R.mipmap.ic_like_n);
                        }
                        headerRight.setVisibility(View.VISIBLE);
                    }
                });
            }



        }
    }

    /**
     * 设置webView
     */
    private void setupWebView() {
        // The bridge is built with this activity, which implements BundleCallback, and is exposed
        // to page scripts as "native". It is registered before loadUrl so it exists for the first
        // page.
        WishWebBridge hyis = new WishWebBridge(activity, this);
        hyis.bindWebView(webView);
        hyis.bindWebView(webView);
        webView.addJavascriptInterface(hyis, "native");
        webView.loadUrl(url);
    }

    @Override
    public void onBundleResult(final Bundle params, final int bizId) {
        // runOnUiThread makes the switch, which posts events and opens screens, run on the main
        // thread whatever thread the bridge calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (bizId) {
                    // bizId 14 replies to an existing comment using infoid, replyid and userNick
                    // from the bundle with remarktype "2". 47 comments on this item with
                    // remarktype "1". Any other bizId is ignored.
                    case 14://回复评论
                        // An exception while reading the bundle or posting is printed, and the
                        // comment input is then not opened.
                        try {
                            String infoid = params.getString("infoid");
                            String replyid = params.getString("replyid");
                            String userNick = params.getString("userNick");
                            CommentBean postCommentBean = new CommentBean();
                            postCommentBean.circleId = infoid;
                            postCommentBean.replyId = replyid;
                            postCommentBean.conmentName = userNick;
                            postCommentBean.remarktype = "2";
                            postCommentBean.webside = ApiUrls.websiteCode;
                            postCommentBean.circleType = "xchy";
                            EventBusUtils.post(postCommentBean);
                            AppRouter.openCommentInput();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 47://评论
                        CommentBean postCommentBean = new CommentBean();
                        postCommentBean.circleId = itemId;
                        postCommentBean.circleType = "xchy";
                        postCommentBean.remarktype = "1";
                        EventBusUtils.post(postCommentBean);
                        AppRouter.openCommentInput();

                        break;
                }
            }
        });
    }


    /**
     * 信息编辑后刷新按钮和页面
     */
    @Subscribe(sticky = true)
    public void getEventInfo(EditLifeInfoEvent event) {
        // The subscription is sticky, so an EditLifeInfoEvent posted before registration is still
        // delivered. updateButtons only makes icons visible and never hides them, so icons shown
        // earlier stay visible.
        updateButtons();
        webView.reload();
    }


    /**
     * 弹出提示框
     */
    public void showDialog(String title, String sureButtonName, String cancleButtonName, String extra) {
        // Each call replaces the dialog field with a new ShareDialog. Nothing inside this class
        // calls this method.
        dialog = new ShareDialog(activity, title, sureButtonName, cancleButtonName, extra);
        dialog.show();
    }

    /**
     * 删除信息
     */
    private void deleteInfo() {
        String userId = UserSession.getUserId();
        // Deletion proceeds only when the logged-in user id equals the userid extra. Otherwise the
        // tap silently does nothing.
        if (!userId.equals(this.userId)) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, 1);
        confirmDialog.setMessage("确定要删除这篇信息?");
        confirmDialog
                .setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        showLoading();
                        YellowPageApi.deleteLifeInfo(itemId, UserSession.getUserId(), new NetCallback() {
                            @Override
                            public void onResponse(int errorNo, JSONObject object, String errorMessage, int pages) {
                                dismissLoadingDialog();
                                if (errorNo == 0) {
                                    ToastUtils.showToast(activity, "删除成功");
                                    // The sticky EditLifeInfoEvent is cleared and a fresh one
                                    // posted so subscribers such as getEventInfo can refresh, and
                                    // then this activity finishes.
                                    EventBusUtils.removeStickyEvent(EditLifeInfoEvent.class);
                                    EventBusUtils.post(new EditLifeInfoEvent());
                                    finish();
                                } else {
                                    ToastUtils.showToast(activity, "删除失败");
                                }
                            }
                        });
                    }
                });
        confirmDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops getEventInfo from reloading a web view that is being destroyed. The
        // view is detached from its container before destroy, and webView is nulled, which onKeyUp
        // checks.
        EventBusUtils.unregister(this);
        if (webView != null) {// 移除并释放WebView
            try {
                webContainer.removeAllViews();
                webView.destroy();
                webView = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A page whose title contains "404" skips web history, and the key falls through to the
        // default activity handling.
        if (webView != null && !StringUtils.isEmpty(webView.getTitle()) && webView.getTitle().contains("404"))
            return super.onKeyUp(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //当页面恢复，重新初始化评论
        webView.loadUrl("javascript:initComment()");
    }


    protected void requestPermissions(int requsetCode, ArrayList<String> arrayList) {
        // The request code and permission list are forwarded to AppRouter unchanged.
        AppRouter.requestPermissions(requsetCode, arrayList);
    }
}
