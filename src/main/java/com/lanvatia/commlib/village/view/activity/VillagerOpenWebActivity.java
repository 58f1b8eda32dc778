/*
 * Hosts an H5 page inside a WebBridge and builds the header around whatever page is showing.
 * initView wires a WishWebBridge to this activity, and the page then calls back through
 * onBundleResult with an integer code and a Bundle. Code 10 stores a page alias on the WebView,
 * and that alias picks both the right header label (updateRightButton) and what a right tap does
 * (initHeader, showMenu). The page lifecycle callbacks clear the title and right button when each
 * load starts and rebuild them when it finishes, while shouldOverrideUrl returns true for every
 * URL so the WebView never navigates on its own. The circleId and pendingAction fields carry state
 * from bridge results to later taps, and the activity stays subscribed to EventBus from onCreate
 * to onDestroy so it can receive refresh events.
 */
package com.lanvatia.commlib.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvatia.wubacountry.app.AppApplication;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.user.view.activity.PutVillageOpenActivity;
import com.lanvatia.commlib.widget.ReplayMenu;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.BundleCallback;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.widget.MenuPopup;
import com.lanvatia.wubacountry.yicun.view.fragment.ConfirmDialogFragment;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebBridge;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import org.greenrobot.eventbus.Subscribe;

/**
 * 承载 H5 页面的网页页，处理页面回调与右上角按钮
 */
@Route(path = "/comm/openweb")
public class VillagerOpenWebActivity extends BaseActivity implements ProgressWebView.WebViewListener, WebBridge.Callback, BundleCallback {
    private HeaderView header;
    private FrameLayout webContainer;
    /**
     * Wrapper around the real WebView. Loading, reloading and simple back go through the wrapper,
     * while the alias, URL, title and history list are read from getWebView().
     */
    private WebBridge webView;
    /**
     * Set to this in initView, and used as the Context for toasts and routing inside anonymous
     * callbacks.
     */
    private Activity activity;
    /**
     * Bottom bar under the page. Navigation hides the keyboard against it, and going back also
     * resets its collect icon.
     */
    private ReplayMenu replyMenu;
    /**
     * Created once in initView and reused by bridge codes 3 and 13. Each show installs a new
     * button listener that replaces the previous one, so confirm always acts on the latest id.
     */
    ConfirmDialogFragment deleteDialog;

    /**
     * Filled by bridge code 15 and read by the header's "删除" action. It stays "" until the page
     * reports a value.
     */
    private String circleId = "";

    /**
     * Set only in showMenu for the editCommon alias and read by bridge code 13. It keeps its last
     * value until showMenu sets it again.
     */
    private int pendingAction = 0; // 0:无操作，1：编辑，2：删除，一个菜单复用管理

    /**
     * Reads the "title" extra and installs a single listener that serves both the left and the
     * right header buttons.
     */
    private void initHeader() {
        String title = getIntent().getStringExtra("title");
        header = findViewById(R.id.header);
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.getId() == R.id.txt_header_right) {
                    // The right label becomes "删除" only through updateHeaderRightForArea. In that
                    // state a tap deletes circleId at once, with no confirm dialog. Any other
                    // label falls through to the alias switch.
                    if (header.getRightSecondText().equals("删除")) {
                        NflibApi.deleteByIds(java.util.Collections.singletonList(circleId), new NetCallback() {
                            @Override
                            public void onResponse(int code, JSONObject result, String msg, int id) {
                                if (code == 0) {
                                    ToastUtils.showToast("删除成功");
                                    // After a successful delete, a page with history pops the
                                    // current entry and refreshes, so the user lands on the
                                    // previous page. A page with no history closes the activity
                                    // instead.
                                    if (webView.canGoBack()) {
                                        webView.popHistory();
                                        webView.refresh();
                                    } else {
                                        finish();
                                    }
                                } else {
                                    ToastUtils.showToast(msg);
                                }
                            }
                        });
                    } else {

                        // Every case below needs the inner WebView, so the tap does nothing when
                        // it is absent.
                        if (webView.getWebView() == null) return;
                        // The alias comes from bridge code 10. For example, a page that reports
                        // "createZmjx" gets the "发布" label from updateRightButton, and tapping
                        // that label runs publish() in the page.
                        switch (webView.getWebView().getAlias()) {
                            case "editCommon":
                                showMenu("编辑", "删除");
                                break;
                            case "editTdlz":
                                showMenu("编辑", "删除");
                                break;
                            case "createTdlz":
                                webView.loadUrl("javascript:putAsset()");
                                break;
                            case "createCwgk":
                                // For createCwgk, updateRightButton leaves either "发布" or "申请公开"
                                // on the label. Any label other than "申请公开" opens the column
                                // publisher for "cunwugk". "申请公开" first requires login and then
                                // starts PutVillageOpenActivity.
                                if (!"申请公开".equals(header.getRightSecondText())) {
                                    ModuleRouter.openColumnPublish(mContext, "获取栏目", ApiUrls.websiteCode, "cunwugk");
                                } else {
                                    if (!UserSession.isLogin()) {
                                        AppRouter.toLogin();
                                        return;
                                    }
                                    Intent i = new Intent(mContext, PutVillageOpenActivity.class);
                                    mContext.startActivity(i);
                                }
                                break;
                            case "createZmjx":
                                webView.loadUrl("javascript:publish()");
                                break;
                            case "createWjgzhb":
                                ModuleRouter.openColumnPublish(mContext, "获取栏目", ApiUrls.websiteCode, "weijigongzuohuibao");
                                break;
                            case "weishengshi":
                                // The URL is built from h5PagesHost plus the current user's area
                                // ID and user ID, and it loads in the same bridge rather than a
                                // new screen.
                                webView.loadUrl(ApiUrls.h5PagesHost + "/h5/pages/cunwu/weishengzhan/weisheng_index/weisheng_index.html?areacode=" + UserSession.getAreaId() + "&userid=" + UserSession.getUserId());
                                break;
                            case "weisheng_index":
                                // The share dialogs all share the current page URL. weisheng_index
                                // uses the page title, jiangkangdangan uses a fixed title, and
                                // rongyushi uses the user's address followed by a fixed suffix.
                                new ShareDialog(mContext, "", webView.getWebView().getUrl(), webView.getWebView().getTitle(), "欢迎村（居）民到卫生室在线咨询、查询健康档案、体检报告。").show();
                                break;
                            case "jiangkangdangan":
                                String url = webView.getWebView().getUrl();
                                ShareDialog dialog = new ShareDialog(mContext, "", url, "健康档案", "");
                                dialog.show();
                                break;
                            case "cunZhi":
                                webView.loadUrl("javascript:gotoMajor()");
                                break;
                            case "share":
                                webView.loadUrl("javascript:getShareContent()");
                                break;
                            case "cyxs_preview":
                                finish();

                                break;
                            case "rongyushi":
                                String title = UserSession.getAddress() + "荣誉室";
                                new ShareDialog(mContext, "", webView.getWebView().getUrl(), title, "齐心协力拿锦旗，集体荣誉放心上，快来看看我们这个月的荣誉锦旗吧！").show();
                                break;
                            default:
                        }
                    }
                } else if (v.getId() == R.id.txt_header_left) {
                    if (webView.canGoBack()) {
                        replyMenu.resetCollectIcon();
                        hideKeyboard(replyMenu);
                        // On the contrail and major log pages, the back button jumps all the way
                        // to the first history entry. For example, a current index of 3 gives
                        // goBackOrForward(-3), which lands on index 0. Every other page steps back
                        // one entry.
                        if (webView.getWebView().getUrl().contains("village/logs/contrail.html") || webView.getWebView().getUrl().contains("village/logs/major.html")) {
                            webView.getWebView().goBackOrForward(-webView.getWebView().copyBackForwardList().getCurrentIndex());
                        } else {
                            webView.goBack();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 根据后台返回的增加，决定右上角按钮的显示与否
     */
    private void updateHeaderRightForArea(String areacode) {
        // Without a user ID the header is left as updateRightButton set it.
        if (StringUtils.isEmpty(UserSession.getUserId())) {
            return;
        }
        // The first bean whose areacode matches the argument and whose group code equals
        // GroupCodes.CODES[4] sets the "删除" label and stops the loop. Each bean before that clears
        // the right icon. For example, the list [other area, match] clears the icon once and then
        // sets the label. An empty list changes nothing.
        for (MechanismBean bean : UserSession.getMechanismList()) {
            if (areacode.equals(bean.getAreacode())
                    && GroupCodes.CODES[4].equals(bean.getGroupcode())) {
                header.setRightSecondText("删除");
                break;
            } else {
                header.setRightIcon(0);
            }
        }
    }

    /**
     * 根据权限动态设置右上角文字
     */
    private void updateRightButton(String alias) {
        // Clearing first keeps a label from the previous alias from carrying over. An empty alias
        // leaves the right side blank.
        header.resetRight();
        if (StringUtils.isEmpty(alias)) {
            return;
        }
        switch (alias) {
            case "createZmjx":
                header.setRightSecondText("发布");
                break;
            case "editCommon":
                // The edit aliases set no label here and only call getNewInfoUserId() in the page.
                // The more icon or the delete label for them is set by bridge code 15.
                webView.loadUrl("javascript:getNewInfoUserId()");
                break;
            case "editTdlz":
                webView.loadUrl("javascript:getNewInfoUserId()");
                break;
            case "createTdlz":
                header.setRightSecondText("发布");
                break;
            case "createWjgzhb":
                header.setRightSecondText("发布");
                break;
            case "cunZhi":
                header.setRightSecondText("统计");
                break;
            case "weishengshi":
                header.setRightSecondText("卫生室");
                break;
            case "weisheng_index":
                header.setRightSecondText("分享");
                break;
            case "jiangkangdangan":
                header.setRightSecondText("分享");
                break;
            case "rongyushi":
                header.setRightSecondText("分享");
                break;
            case "createCwgk":
                // The loop ends on "发布" as soon as a bean in the user's own area has any of the
                // first five GroupCodes.CODES. Otherwise every non-matching bean writes "申请公开". An
                // empty mechanism list leaves the side blank after resetRight.
                for (MechanismBean bean : UserSession.getMechanismList()) {
                    if (UserSession.getAreaId().equals(bean.getAreacode())) {
                        if (GroupCodes.CODES[0].equals(bean.getGroupcode())
                                || GroupCodes.CODES[1].equals(bean.getGroupcode())
                                || GroupCodes.CODES[2].equals(bean.getGroupcode())
                                || GroupCodes.CODES[3].equals(bean.getGroupcode())
                                || GroupCodes.CODES[4].equals(bean.getGroupcode())) {
                            // This break leaves only the for loop, so the "申请公开" line below does
                            // not run for the matching bean.
                            header.setRightSecondText("发布");
                            break;
                        }
                    }
                    header.setRightSecondText("申请公开");
                }
                break;
            case "share":
                header.setRightSecondText("分享");
                break;
            default:
        }
    }

    /**
     * 弹框
     */
    private void showMenu(String menu1, String menu2) {
        // Builds a two-item popup whose actions are chosen by the current alias. Both items do
        // nothing when the user is not logged in, and the popup is dismissed after any tap.
        final MenuPopup actionPopup = new MenuPopup(mContext, menu1, menu2,
                R.mipmap.put_vote_icon, R.mipmap.vote_record_icon);
        actionPopup.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.txt_menu1) {
                    if (UserSession.isLogin()) {//权限验证
                        switch (webView.getWebView().getAlias()) {
                            case "editCommon":
                                // editCommon does not edit or delete directly. It records the
                                // choice as 1 or 2 and asks the page for getInfoId(). Bridge code
                                // 13 then reads pendingAction together with the id the page
                                // returns.
                                pendingAction = 1;
                                webView.loadUrl("javascript:getInfoId()");
                                break;
                            case "editTdlz":
                                webView.loadUrl("javascript:edit()");
                                break;
                            case "createTdlz":
                                webView.loadUrl("javascript:putAsset()");
                                break;
                            case "createCwgk":
                                ModuleRouter.openColumnPublish(mContext, "获取栏目", ApiUrls.websiteCode, "cunwugk");
                                break;
                            case "createZmjx":
                                webView.loadUrl("javascript:publish()");
                                break;
                            default:
                        }

                    }
                } else if (v.getId() == R.id.txt_menu2) {
                    if (UserSession.isLogin()) {
                        switch (webView.getWebView().getAlias()) {
                            case "editCommon":
                                pendingAction = 2;
                                webView.loadUrl("javascript:getInfoId()");
                                break;
                            case "editTdlz":
                                webView.loadUrl("javascript:dele()");
                                break;
                            case "createTdlz":
                                webView.loadUrl("javascript:toMyself()");
                                break;
                            case "createCwgk":
                                webView.loadUrl("javascript:toRecordPage()");
                                break;
                            case "createZmjx":
                                webView.loadUrl("javascript:toRecordPage()");
                                break;
                            default:
                        }
                    }
                }
                actionPopup.dismiss();
            }
        });
        // The popup is anchored to the top of the inner WebView.
        actionPopup.showAtLocation(webView.getWebView(), Gravity.TOP, 0, 0);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The "url" extra is loaded as given, after the bridge is wired.
        String url = getIntent().getStringExtra("url");

        activity = this;
        webContainer = findViewById(R.id.web_container);
        // The bridge and the WebBridge reference each other. setBridge has to run before the first
        // loadUrl so that page calls can reach native code.
        WishWebBridge bridge = new WishWebBridge(mContext, this);
        // "native" is passed as given. This activity serves as both the bridge callback and, on
        // the next line, the page listener.
        webView = new WebBridge(activity, webContainer, bridge, "native", this);
        bridge.setBridge(webView);
        webView.setViewListener(this);
        webView.loadUrl(url);
        deleteDialog = ConfirmDialogFragment.newInstance("确认删除？");
        replyMenu = findViewById(R.id.reply_menu);
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the comment icon is handled, and it calls commentIndex() in the page.
                if (v.getId() == R.id.iv_comment_index) {
                    webView.loadUrl("javascript:commentIndex()");
                }
            }
        });
    }

    @Override
    public void onBundleResult(final Bundle bundle, int result_code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (result_code) {
                    case 1:
                        // Code 1 deletes the bundle's id without confirmation and reloads the page
                        // on success.
                        NflibApi.deleteByIds(java.util.Collections.singletonList(bundle.getString("id")), new NetCallback() {
                            @Override
                            public void onResponse(int code, JSONObject result, String msg, int id) {
                                if (code == 0) {
                                    ToastUtils.show(activity, "删除成功");
                                    hideKeyboard(replyMenu);
                                    webView.reload();
                                } else {
                                    ToastUtils.show(activity, msg);
                                }
                            }
                        });
                        break;
                    case 3:
                        // Code 3 asks for confirmation, then calls deleteRemark with the current
                        // user ID. Success reloads the page. Failure dismisses the dialog, goes
                        // back and re-runs initComment. Cancel only re-runs initComment.
                        deleteDialog.show(getSupportFragmentManager(), "deletefragment");
                        deleteDialog.setOnButtonClickListener(new ConfirmDialogFragment.OnButtonClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                NflibApi.deleteRemark(bundle.getString("id"), UserSession.getUserId(), new NetCallback() {
                                    @Override
                                    public void onResponse(int code, JSONObject result, String msg, int id) {
                                        if (code == 0) {
                                            ToastUtils.show(activity, "删除成功");
                                            deleteDialog.dismiss();
                                            webView.reload();
                                            hideKeyboard(replyMenu);
                                        } else {
                                            deleteDialog.dismiss();
                                            webView.goBack();
                                            webView.loadUrl("javascript:initComment()");
                                            ToastUtils.show(activity, msg);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancel(View view) {
                                deleteDialog.dismiss();
                                webView.loadUrl("javascript:initComment()");
                            }
                        });
                        break;
                    case 7:
                        AppRouter.toPublish(activity, "", false, 0, null);
                        break;
                    case 8:
                        // This return leaves only the Runnable, so a logged-out user is sent to
                        // login and nothing else happens.
                        if (!UserSession.isLogin()) {
                            AppRouter.toLogin();
                            return;
                        }
                        ModuleRouter.openColumnPublish(activity, "获取栏目", ApiUrls.websiteCode, "cunwugk");
                        break;
                    case 10:
                        String alias = bundle.getString("alias");
                        // Stores the alias on the WebView and rebuilds the right button from it.
                        // This is the only place in this class that sets the alias.
                        webView.getWebView().setAlias(alias);
                        updateRightButton(alias);
                        break;
                    case 5:
                        // Sub-types 1 and 5 both open the region URL for the user's area.
                        // Sub-types 3, 4 and 6 open the main page. Any other type is ignored.
                        switch (bundle.getInt("type")) {
                            case 1:
                                AppRouter.openYicunUrl(ApiUrls.getRegionUrl(UserSession.getAreaId(), UserSession.getAddress()), "");
                                break;
                            case 2:
                                ModuleRouter.openColumnPublish(mContext, "获取栏目", ApiUrls.websiteCode, "cunwugk");
                                break;
                            case 3:
                                AppRouter.openMainPage("");
                                break;
                            case 4:
                                AppRouter.openMainPage("");
                                break;
                            case 5:
                                String code = UserSession.getAreaId();
                                AppRouter.openYicunUrl(ApiUrls.getRegionUrl(code, UserSession.getAddress()), "");
                                break;
                            case 6:
                                AppRouter.openMainPage("");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 11:
                        if (!UserSession.isLogin()) {
                            AppRouter.toLogin();
                            return;
                        }
                        AppRouter.openActivityList(bundle.getString("type"), bundle.getString("huoDongId"), bundle.getString("huoDongName"));
                        break;
                    case 12:
                        String circle = bundle.getString("circle");
                        String info_url = bundle.getString("url");
                        String userid = bundle.getString("userid");
                        // The page's relative url is appended to h5PagesHost. For example,
                        // "/a.html" becomes the host followed by "/a.html", and it opens through
                        // AppRouter.
                        String url2 = ApiUrls.h5PagesHost + info_url;
                        AppRouter.openYicunUrl(url2, "");
                        break;
                    case 13://此前点过编辑，则打开编辑页；点过删除，则弹出删除框
                        final String id = bundle.getString("id");
                        // 1 opens Put2CunActivity for the id with fixed column and channel
                        // aliases. 2 runs the same confirm-and-deleteRemark flow as code 3. 0 does
                        // nothing.
                        switch (pendingAction) {
                            case 1:
                                startActivity(new Intent(activity, Put2CunActivity.class).putExtra("id", id).putExtra("columnalias", "cunzhuangguihua").putExtra("channelalias", "cunzhuangguihua"));
                                break;
                            case 2:
                                deleteDialog.show(getSupportFragmentManager(), "deletefragment");
                                deleteDialog.setOnButtonClickListener(new ConfirmDialogFragment.OnButtonClickListener() {
                                    @Override
                                    public void onConfirm(View view) {
                                        NflibApi.deleteRemark(id, UserSession.getUserId(), new NetCallback() {
                                            @Override
                                            public void onResponse(int code, JSONObject result, String msg, int id) {
                                                if (code == 0) {
                                                    ToastUtils.show(activity, "删除成功");
                                                    deleteDialog.dismiss();
                                                    webView.reload();
                                                    hideKeyboard(replyMenu);
                                                } else {
                                                    deleteDialog.dismiss();
                                                    webView.goBack();
                                                    webView.loadUrl("javascript:initComment()");
                                                    ToastUtils.show(activity, msg);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel(View view) {
                                        deleteDialog.dismiss();
                                        webView.loadUrl("javascript:initComment()");
                                    }
                                });
                                break;
                            default:
                        }
                        break;
                    case 14:
                        try {
                            String infoid = bundle.getString("infoid");
                            String replyid = bundle.getString("replyid");
                            String userNick = bundle.getString("userNick");
                            // The comment target is posted as a sticky EventBus event before the
                            // comment list opens, because sticky events are also delivered to
                            // subscribers that register afterwards. Any exception is printed and
                            // the case ends.
                            CommentBean commentBean = new CommentBean();
                            commentBean.circleId = infoid;
                            commentBean.replyId = replyid;
                            commentBean.conmentName = userNick;
                            commentBean.remarktype = "2";
                            commentBean.webside = ApiUrls.websiteCode;
                            commentBean.circleType = "cms";
                            EventBusUtils.postSticky(commentBean);
                            AppRouter.openCommentList();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 15:
                        String adduserid = bundle.getString("adduserid");
                        // Stores the circleId for a later header delete. When the owner views the
                        // item the more icon appears, and a tap on it goes through the alias
                        // switch to showMenu for the edit aliases. Other users go through the area
                        // permission check.
                        circleId = bundle.getString("circleId");
                        String areacode = bundle.getString("areaCode");
                        if (adduserid.equals(UserSession.getUserId())) {
                            header.setRightIcon(R.mipmap.icon_more);
                        } else {
                            updateHeaderRightForArea(areacode);
                        }
                        break;
                    case 36:
                        // The stored value defaults to 3 when missing. Only 1 opens the activity
                        // list with the fixed "xianfengluntan" type, and any other value goes to
                        // party verification.
                        if (PreferenceHelper.getInstance().getInt("dangyuanrenzhen", 3) == 1) {
                            AppRouter.openActivityList("xianfengluntan", bundle.getString("huoDongId"), bundle.getString("huoDongName"));

                        } else {
                            AppRouter.toPartyVerify();
                        }
                        break;
                    case 48:
                        AppRouter.openFriendDetail(bundle.getString("id"));
                        break;
                    default:
                        // Unknown codes are ignored.
                        return;
                }
            }
        });

    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Returns true on every branch, so the WebView never loads a link by itself. tel: links
        // open the dialer, site pages load through the bridge, and anything else goes to the
        // external browser.
        hideKeyboard(replyMenu);
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            // NEW_TASK is set on the dial intent before it starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            return true;
        } else if (ApiUrls.isSitePage(url)) {
            webView.loadUrl(url);
            return true;
        } else {
            AppApplication.openBrowser(this, url);
            return true;
        }
    }

    @Override
    public void onReceivedTitle(String title, String url) {
        // A null or empty title shows as blank.
        if (!StringUtils.isEmpty(title)) {
            header.setTitle(title);
        } else {
            header.setTitle("");
        }
    }

    @Override
    public void onPageStarted(String url) {
        hideKeyboard(replyMenu);
        // The placeholder title holds until onPageFinished, and resetRight clears the previous
        // page's button during the load.
        header.setTitle("加载中");
        header.resetRight();
    }

    @Override
    public void onPageFinished(String title, String url) {
        // initComment runs after each completed load.
        webView.loadUrl("javascript:initComment()");
        try {
            if (StringUtils.isEmpty(title)) {
                header.setTitle("");
            } else if (!title.startsWith("http") && !title.contains(":") && !title.contains("/")) {
                header.setTitle(title);
            } else {
                header.setTitle("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The right button is rebuilt from whatever alias the WebView holds at this point.
        updateRightButton(webView.getWebView().getAlias());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 13 from a child screen reloads the page. Every other result is forwarded to
        // the bridge.
        if (resultCode == 13) {
            webView.reload();
        } else {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeader and initView look up views. The header listener
        // uses webView and replyMenu, which are assigned in initView and are only needed once a
        // tap arrives.
        setContentView(R.layout.web_link);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Registration here is paired with unregister in onDestroy, so refreshPage only receives
        // events while the activity exists.
        EventBusUtils.register(this);
        initHeader();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The bridge is destroyed after unregistering, so a late RefreshEvent cannot reach a
        // destroyed WebView.
        webView.destroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A null URL would make contains throw. The catch then lets the key fall through to the
        // default handling.
        try {
            // Back is consumed only when there is history. The log pages rewind to index 0, as in
            // the header's back button.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (webView.getWebView().getUrl().contains("village/logs/contrail.html") || webView.getWebView().getUrl().contains("village/logs/major.html")) {
                    webView.getWebView().goBackOrForward(-webView.getWebView().copyBackForwardList().getCurrentIndex());
                } else {
                    webView.goBack();
                }
                hideKeyboard(replyMenu);
                replyMenu.resetCollectIcon();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Other keys, and back with no history, get the default behaviour, which usually finishes
        // the activity.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both page functions run again each time the activity returns to the foreground, for
        // example after a publish or comment screen closes.
        webView.loadUrl("javascript:initComment()");
        webView.loadUrl("javascript:ajaxFriendInfo()");
    }

    @Subscribe
    public void refreshPage(RefreshEvent event) {
        // A non-empty argStr1 is loaded as a new URL in the bridge. Otherwise the current page is
        // reloaded.
        if (!StringUtils.isEmpty(event.argStr1)) {
            webView.loadUrl(event.argStr1);
        } else {
            webView.reload();
        }
    }
}
