/*
 * Hosts a web page in a WebBridge and links it to native screens: the page sends numbered actions
 * with a Bundle to onBundleResult, which routes them to login, party verification, sharing,
 * sign-up, chat or meeting screens, and the activity answers by loading "javascript:" URLs back
 * into the page. The page's alias, read from the WebView, drives the header: onPageFinished and
 * action 10 call updateHeaderByAlias to set the right-side buttons, and header clicks read the
 * same alias to pick what to do. partyMemberType, refreshed by loadPartyMemberInfo on each resume,
 * gates openFeature and the createLxyz publish button. EventBus subscriptions, registered in
 * onCreate and removed in onDestroy, let other screens reload the page, switch its tabs or pass
 * payment results. Back presses go first to the page's onGoBackClick once action 59 has set
 * needJsGoBack, then to web history, then close the activity.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvatia.wubacountry.app.AppApplication;
import com.tencent.smtt.sdk.WebView;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.footprint.WishWebBridge;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.wubacountry.yicun.model.eventbean.PartyStatusEvent;
import com.lanvatia.commlib.party.model.eventbean.PartyTabActivityEvent;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.manager.navigator.PartyNavigator;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.commlib.village.view.activity.Put2CunActivity;
import com.lanvatia.commlib.widget.ReplayMenu;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.BundleCallback;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.urls.InfoUrls;
import com.lanvatia.nflib.api2.urls.PageUrls;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.GroupCodes;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.eventbean.WechatPayCompleteEvent;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.JumpUriUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.MenuPopup;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WebBridge;
import com.lanvatia.nflib.widget.YearPopup;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.PartyMemberActions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc :   党建web
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/party/openweb")
@permissions.dispatcher.RuntimePermissions
public class PartyBuildMainWebActivity extends BaseActivity implements ProgressWebView.WebViewListener, WebBridge.Callback, BundleCallback {

    /**
     * webUrl is the start address taken from the "url" intent extra; infoUrl keeps its empty start
     * value in this class and is only handed to replyMenu.setShareInfo.
     */
    private String webUrl, infoUrl = "";
    private HeaderView header;
    /**
     * Set to this in initView so the anonymous listeners and the bridge callbacks have an Activity
     * to start screens from.
     */
    private Activity hostActivity;
    /**
     * Created in initView and destroyed in onDestroy; every page load, history step and JavaScript
     * call in this activity goes through it, so nothing may touch it before initView has run.
     */
    private WebBridge webHelper;
    /**
     * Shown only by action 38 and hidden again on back navigation, on page start, on any
     * intercepted link and on the header back button.
     */
    private ReplayMenu replyMenu;
    /**
     * Stays null until the page sends action 29; a header tap on a share alias before that does
     * nothing.
     */
    private ShareDialog shareDialog;
    private FrameLayout webContainer;           // 网页根
    /**
     * circleId and deleteId are both filled by action 15, and deleteId is the single id sent by
     * the header delete request. branchId and branchName come from the parentPartyMember object
     * and steer openFeature's chat case; realName and idNumber prefill the verification screen.
     * userId holds the text "null" when nobody is logged in, so JavaScript calls built from it get
     * a JS null literal.
     */
    private String circleId = "", userId = "", branchId = "", branchName = "", realName = "", idNumber = "", deleteId = "";
    /**
     * Only action 59 sets this, and nothing in this class clears it, so from then on both the back
     * key and the header back button hand navigation to the page.
     */
    private boolean needJsGoBack;
    /**
     * Starts true and is cleared only by checkMechanism; it decides whether the createDwgk page
     * shows the publish text.
     */
    private boolean cannotPublish = true;
    /**
     * Stays -1 until the party member request succeeds; openFeature reacts to 0, 1, 2 and 3, so
     * while it is -1 openFeature does nothing at all.
     */
    private int partyMemberType = -1;
    /**
     * Set to 1 by the edit menu item and to 2 by the delete item just before asking the page for
     * getInfoId; action 13 opens the editor only when it is 1.
     */
    private int pendingAction = 0;        // 记录需要编辑或删除操作

    /**
     * The order matters: EventBus is registered before initView starts the first page load,
     * initView builds webHelper and the header that every later step uses, and checkMechanism
     * settles cannotPublish once per creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link);
        // Sets a translucent pixel format on the window before any web content is drawn.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        EventBusUtils.register(this);
        initView();
        initDialog();
        checkMechanism();
    }

    /**
     * Unregistering from EventBus before destroying the web helper keeps late events from calling
     * into a destroyed WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        webHelper.destroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The page-owned back handler takes precedence over WebView history once action 59 has
        // armed it.
        if (keyCode == KeyEvent.KEYCODE_BACK && needJsGoBack) {
            webHelper.loadUrl("javascript:onGoBackClick()");
            return true;
        }
        // Going back in web history also resets the collect icon and hides the reply menu; the
        // menu comes back only when the new page sends action 38 again.
        if (keyCode == KeyEvent.KEYCODE_BACK && webHelper.canGoBack()) {    // 返回键
            webHelper.goBack();
            replyMenu.resetCollectIcon();
            DensityUtils2.hide(replyMenu);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs on every return to the activity, so member info and the page's comment and friend data
     * are refreshed after the user comes back from login, verification or any other screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        loadPartyMemberInfo();
        userId = UserSession.getUserId();
        // An empty id is replaced by the text "null"; for example, a logged-out user turns the
        // later noticePage call into "javascript:noticePage(null)" instead of a call with an empty
        // argument.
        userId = StringUtils.isEmpty(userId) ? "null" : userId;
        webHelper.loadUrl("javascript:initComment()");
        webHelper.loadUrl("javascript:ajaxFriendInfo()");
    }

    private void loadPartyMemberInfo() {
        // Without a logged-in user there is nothing to look up, and the cached member values stay
        // as they were.
        if (StringUtils.isEmpty(UserSession.getUserId())) {
            return;
        }
        PartyApi.getPartyMember(UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject errdesc, String msg, int id) {
                // Only errno 0 is treated as success; any other code leaves every field and cached
                // preference untouched.
                if (errno == 0) {
                    try {
                        // The verification status comes back as text and is parsed to an int, then
                        // cached under "dangyuanrenzhen", which action 36 and getPageinfo read
                        // with a default of 3 when nothing was stored.
                        String dutyDesc = PreferenceHelper.getVerifyStatus(errdesc.getJSONObject("partyMember"));
                        partyMemberType = Integer.parseInt(dutyDesc);
                        PreferenceHelper.getInstance().putInt("dangyuanrenzhen", partyMemberType);
                        JSONObject jsonObject = errdesc.getJSONObject("partyMember");
                        JSONObject jsonObject1 = errdesc.getJSONObject("parentPartyMember");
                        // areacode, name, partyBranchname, partyBranchid and idNumber are written
                        // only when non-empty, so an older stored value survives an empty reply;
                        // partyType, partymemberid and partyCode below are instead reset to ""
                        // when empty.
                        if (!StringUtils.isEmpty(jsonObject.getString("areacode"))) {
                            PreferenceHelper.getInstance().putString("partyAreacode", jsonObject.getString("areacode"));
                        }
                        if (!StringUtils.isEmpty(jsonObject.getString("name"))) {
                            realName = jsonObject.getString("name");
                            PreferenceHelper.getInstance().putString("verifyname", realName);
                        }
                        if (!StringUtils.isEmpty(jsonObject.getString("partyType"))) {
                            PreferenceHelper.getInstance().putString("partyType", jsonObject.getString("partyType"));
                        } else {
                            PreferenceHelper.getInstance().putString("partyType", "");
                        }

                        if (!StringUtils.isEmpty(jsonObject.getString("partyBranchname"))) {
                            PreferenceHelper.getInstance().putString("partyBranchname", jsonObject.getString("partyBranchname"));
                        }
                        if (!StringUtils.isEmpty(jsonObject.getString("partyBranchid"))) {
                            PreferenceHelper.getInstance().putString("partyBranchid", jsonObject.getString("partyBranchid"));
                        }
                        if (!StringUtils.isEmpty(jsonObject.getString("idNumber"))) {
                            idNumber = jsonObject.getString("idNumber");
                        }
                        // parentPartyMember may be absent, hence the null checks; when it carries
                        // a name, that name overwrites the one just taken from partyMember, both
                        // in realName and in the cached "verifyname".
                        if (jsonObject1 != null && !StringUtils.isEmpty(jsonObject1.getString("partyBranchid"))) {
                            branchId = jsonObject1.getString("partyBranchid");
                        }
                        if (jsonObject1 != null && !StringUtils.isEmpty(jsonObject1.getString("partyBranchname"))) {
                            branchName = jsonObject1.getString("partyBranchname");
                        }

                        if (jsonObject1 != null && !StringUtils.isEmpty(jsonObject1.getString("name"))) {
                            realName = jsonObject1.getString("name");
                            PreferenceHelper.getInstance().putString("verifyname", realName);
                        }

                        if (StringUtils.isEmpty(jsonObject.getString("partyMemberId"))) {
                            PreferenceHelper.getInstance().putString("partymemberid", "");
                        } else {
                            PreferenceHelper.getInstance().putString("partymemberid", jsonObject.getString("partyMemberId"));
                        }

                        if (StringUtils.isEmpty(jsonObject.getString("partyCode"))) {
                            PreferenceHelper.getInstance().putString("partyCode", "");
                        } else {
                            PreferenceHelper.getInstance().putString("partyCode", jsonObject.getString("partyCode"));
                        }
                    } catch (NullPointerException nPE) {
                        nPE.printStackTrace();
                    }
                }
            }
        });
    }

    // 非盟员不可发布
    private void checkMechanism() {
        // Clears cannotPublish when any mechanism entry has the current area id and the first
        // group code in GroupCodes.CODES; an empty list leaves publishing disabled.
        List<MechanismBean> list = UserSession.getMechanismList();
        for (MechanismBean bean : list) {
            if (UserSession.getAreaId().equals(bean.getAreacode()) && (GroupCodes.CODES[0].equals(bean.getGroupcode()))) {
                cannotPublish = false;
                break;
            }
        }
    }

    // 绑定view
    private void initView() {
        webUrl = getIntent().getStringExtra("url");
        // The delete confirmation dialog is built here once, with its message already set.
        deleteDialog = new ConfirmDialog(this, 0); deleteDialog.setMessageText("确认删除？");
        userId = UserSession.getUserId();
        hostActivity = this;
        webContainer = findViewById(R.id.web_container);
        // The bridge must exist before the WebBridge, because the WebBridge constructor takes it.
        WishWebBridge bridge = new WishWebBridge(mContext, this);

        bridge.setBridge(webHelper);

        webHelper = new WebBridge(hostActivity, webContainer, bridge, "native", this);
        // Handing the bridge the finished WebBridge here is what links the two; only from this
        // point does the bridge hold the live instance.
        bridge.setBridge(webHelper);
        // Registers this activity for the WebViewListener callbacks below, which manage the title,
        // header buttons and link handling.
        webHelper.setViewListener(this);
        webHelper.loadUrl(webUrl);

        replyMenu = findViewById(R.id.reply_menu);
        // The comment icon in the reply menu does no native work; it asks the page to run
        // commentIndex.
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_comment_index:
                        webHelper.loadUrl("javascript:commentIndex()");
                        break;
                }
            }
        });
        initHeader();
    }

    /**
     * Signs the user up for the given id; success shows a toast and reloads the page so it shows
     * the new sign-up state, failure shows the server's message.
     */
    private void enroll(String id) {
        SignApi.signUp(id, new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject errdesc, String msg, int id) {
                if (errno == 0) {
                    ToastUtils.show("报名成功");
                    webHelper.reload();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });

    }

    /**
     * deleteDialog is created in initView; yearPopup is created on the first title tap and
     * replaced on each later tap that finds it not showing.
     */
    ConfirmDialog deleteDialog;
    YearPopup yearPopup;

    private void initHeader() {

        header = findViewById(R.id.header);
        // The close icon lets the user leave in one tap, however deep the web history is.
        header.closeIcon.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        header.setTitle(title);
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alias is read at click time, so every branch below acts on the page now
                // shown, not the one that was showing when the listener was set.
                String alias = webHelper.getWebView().getAlias();
                int type = 0;
                switch (v.getId()) {
                    case R.id.img_close:
                        finish();
                        break;
                    // Mirrors the back key order (page handler, then history, then finish), but
                    // unlike the key handler it does not reset the reply menu's collect icon.
                    case R.id.txt_header_left:
                        DensityUtils2.hide(replyMenu);
                        if (needJsGoBack) {
                            webHelper.loadUrl("javascript:onGoBackClick()");
                        } else if (webHelper.canGoBack()) {
                            webHelper.goBack();
                        } else {
                            finish();
                        }
                        break;
                    case R.id.img_title_icon:
                    case R.id.txt_header_title:
                        // Title taps only act on the six activity aliases that updateHeaderByAlias
                        // marks with a down arrow; type is used here only to test membership, and
                        // any other alias returns.
                        if (StringUtils.isEmpty(alias)) return;
                        switch (alias) {
                            case "partyHuodongActor":
                                type = 0;
                                break;
                            case "volunteerHuodongActor":
                                type = 1;
                                break;
                            case "volunteerHuodongAdmin":
                                type = 2;
                                break;
                            case "partyHuodongAdmin":
                                type = 3;
                                break;
                            case "volunteerHuodongStatistic":
                                type = 4;
                                break;
                            case "partyHuodongStatistic":
                                type = 5;
                                break;
                            default:
                                type = -1;
                                break;
                        }
                        if (type != 0 && type != 1 && type != 2 && type != 3 && type != 4 && type != 5) {
                            return;
                        }
                        // A tap while the popup is showing just dismisses it; otherwise a fresh
                        // popup is opened below the header. The listener is set on both paths.
                        if (yearPopup != null && yearPopup.isShowing()) {
                            yearPopup.dismiss();
                        } else {
                            yearPopup = new YearPopup(mContext);
                            yearPopup.showAsDropDown(header);
                        }
                        yearPopup.setOnYearSelectListener(new YearPopup.OnYearSelectListener() {
                            @Override
                            public void onYearSelected(int year) {
                                // A chosen year N sets the title to "N年度" and asks the page to run
                                // queryAgain(N).
                                header.setTitle(year + "年度");
                                webHelper.loadUrl("javascript:queryAgain(" + year + ")");
                            }
                        });
                        break;
                    case R.id.txt_header_right:
                        // When updateRightMenu has put the delete text on the right button, the
                        // tap deletes deleteId and returns before the alias mapping below is
                        // reached.
                        if (header.getRightSecondText().equals("删除")) {
                            NflibApi.deleteByIds(java.util.Collections.singletonList(deleteId), new NetCallback() {
                                @Override
                                public void onResponse(int errno, JSONObject errdesc, String msg, int id) {
                                    if (errno == 0) {
                                        ToastUtils.show("删除成功");
                                        // After a successful delete the current history entry is
                                        // dropped and the page refreshed; with no history left the
                                        // activity closes.
                                        if (webHelper.canGoBack()) {
                                            webHelper.popHistory();
                                            webHelper.refresh();                                        } else {
                                            finish();
                                        }
                                    } else {
                                        ToastUtils.show(msg);
                                    }
                                }
                            });
                            return;
                        }
                        // This mapping uses its own numbering, unrelated to the title-tap types
                        // above; any alias outside the list maps to -1 and does nothing.
                        switch (alias) {
                            case "jfExplain":
                                type = 1;
                                break;
                            case "jfRecord":
                                type = 0;
                                break;
                            case "xianXiaJfExplain":
                                type = 2;
                                break;
                            case "editCommon":
                                type = 4;
                                break;
                            case "createDwgk":
                                type = 3;
                                break;
                            case "createLxyz":
                                type = 5;
                                break;
                            case "huodongDetailShare":
                                type = 6;
                                break;
                            case "volunteerHuodongAdmin":
                                type = 8;
                                break;
                            case "societyManager":
                                type = 7;
                                break;
                            case "partyHuodongAdmin":
                                type = 9;
                                break;
                            case "share":
                                type = 10;
                                break;
                            default:
                                type = -1;
                                break;
                        }
                        switch (type) {
                            case 0:                 // 我的积分
                                webHelper.loadUrl(PageUrls.getMyScoreUrl());
                                break;
                            case 1:
                                webHelper.loadUrl(PageUrls.getScoreExplainUrl());
                                break;
                            case 2:
                                // The cached area code from loadPartyMemberInfo is formatted
                                // before it goes into the offline score address; with nothing
                                // cached the empty default is formatted.
                                String code = PreferenceHelper.getInstance().getString("partyAreacode", "");
                                code = StringUtils.formatAreaCode(code);
                                webHelper.loadUrl(PageUrls.getOfflineScoreExplainUrl(code));
                                break;
                            case 3:             // 发布党务公开
                                // Unlike checkLogin, a logged-out user here is sent to login and
                                // the activity itself is closed.
                                if (!UserSession.isLogin()) {
                                    AppRouter.toLogin();
                                    finish();
                                    return;
                                }
                                // The site code "cunlifx" is swapped for ApiUrls.systemType; any
                                // other websiteCode is passed as it is.
                                ModuleRouter.openColumnPublish(hostActivity, "获取栏目", ApiUrls.websiteCode.equals("cunlifx") ? ApiUrls.systemType : ApiUrls.websiteCode, "dangwugongkai");
                                break;
                            case 4:
                                // The editCommon alias opens the edit/delete popup; the right icon
                                // for it is set by action 15 when the page's author id matches the
                                // current user.
                                showMenuPopup("编辑", "删除", R.mipmap.put_vote_icon, R.mipmap.icon_question_shanchu);
                                break;
                            case 5:
                                ModuleRouter.openColumnPublish(hostActivity, "获取栏目", ApiUrls.websiteCode.equals("cunlifx") ? ApiUrls.systemType : ApiUrls.websiteCode, "liangxueyizuo");
                                break;
                            case 6:             // 分享
                                if (shareDialog != null) {
                                    shareDialog.show();
                                }
                                break;
                            case 7:
                                webHelper.loadUrl("javascript:managerList()");
                                break;
                            case 8:
                                webHelper.loadUrl("javascript:adminVolunteerPage()");
                                break;
                            case 9:
                                webHelper.loadUrl("javascript:adminPartyPage()");
                                break;
                            case 10:
                                webHelper.loadUrl("javascript:getShareContent()");
                                break;
                        }

                        break;
                }
            }
        });
    }

    // 判读是否登录，切换登录
    private boolean checkLogin() {
        if (UserSession.isLogin()) {
            return true;
        }
        AppRouter.toLogin();
        return false;
    }

    // 有对应机构权限时右上角显示删除
    private void updateRightMenu(String areaCode) {
        // Does nothing without a user id; the button text only changes when a matching mechanism
        // is found.
        if (StringUtils.isEmpty(UserSession.getUserId())) return;
        List<MechanismBean> list = UserSession.getMechanismList();
        for (MechanismBean bean : list) {
            // Stops at the first entry whose area matches and whose group code is the fifth entry
            // in GroupCodes.CODES; each non-matching entry before it clears the right icon. For
            // example, with [other area, match] the icon is cleared once and then the delete text
            // is set. An empty list changes nothing.
            if (areaCode.equals(bean.getAreacode()) && GroupCodes.CODES[4].equals(bean.getGroupcode())) {
                header.setRightSecondText("删除");
                break;
            }
            header.setRightIcon(0);
        }
    }

    // 编辑/删除菜单
    private void showMenuPopup(String text1, String text2, int icon1, int icon2) {
        // Both menu items check login, then branch on the current alias; the popup is dismissed
        // after any click that does not return early, including when the login check fails.
        MenuPopup popup = new MenuPopup(mContext, text1, text2, icon1, icon2);
        popup.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_menu1:
                        if (!checkLogin()) break;
                        String alias1 = webHelper.getWebView().getAlias();
                        int type1 = 0;
                        switch (alias1) {
                            case "createDwgk":
                                type1 = 0;
                                break;
                            case "editCommon":
                                type1 = 1;
                                break;
                            case "createLxyz":
                                type1 = 2;
                                break;
                            default:
                                type1 = -1;
                                break;
                        }
                        switch (type1) {
                            case 0:
                                if (!UserSession.isLogin()) {
                                    AppRouter.toLogin();
                                    finish();
                                    return;
                                }
                                ModuleRouter.openColumnPublish(hostActivity, "获取栏目", ApiUrls.websiteCode.equals("cunlifx") ? ApiUrls.systemType : ApiUrls.websiteCode, "dangwugongkai");
                                break;
                            case 1:
                                // Marks the request as an edit before asking the page for the id;
                                // the id returns through action 13, which opens the editor only
                                // for this value.
                                pendingAction = 1;
                                webHelper.loadUrl("javascript:getInfoId()");
                                break;
                            case 2:
                                ModuleRouter.openColumnPublish(hostActivity, "获取栏目", ApiUrls.websiteCode.equals("cunlifx") ? ApiUrls.systemType : ApiUrls.websiteCode, "liangxueyizuo");
                                break;
                        }
                        break;
                    case R.id.txt_menu2:
                        if (!checkLogin()) break;
                        String alias2 = webHelper.getWebView().getAlias();
                        int type2 = 0;
                        switch (alias2) {
                            case "createDwgk":
                                type2 = 0;
                                break;
                            case "editCommon":
                                type2 = 1;
                                break;
                            case "createLxyz":
                                type2 = 2;
                                break;
                            default:
                                type2 = -1;
                                break;
                        }
                        switch (type2) {
                            case 0:
                                // createDwgk and createLxyz both send the second item to the
                                // page's toRecordPage, while editCommon asks the page for the info
                                // id with pendingAction set to 2.
                                webHelper.loadUrl("javascript:toRecordPage()");
                                break;
                            case 1:
                                pendingAction = 2;
                                webHelper.loadUrl("javascript:getInfoId()");
                                break;
                            case 2:
                                webHelper.loadUrl("javascript:toRecordPage()");
                                break;
                        }
                        break;
                }
                popup.dismiss();
            }
        });
        // Anchored at the top of the web view, not at the header button that triggered it.
        popup.showAtLocation(webHelper.getWebView(), Gravity.TOP, 0, 0);
    }

    /**
     * 跳转
     *
     * @param id     圈子id
     * @param userid 用户id
     * @param uri    跳转参数
     */
    public void openTarget(String id, String userid, String uri) {
        // When uri is "url", the userid argument carries the address to open; a web uri is
        // prefixed with ApiUrls.h5AppHost; anything else opens a circle using the target id and
        // role taken from the uri.
        if (uri.equals("url")) {
            AppRouter.openUrl(userid);
        } else {
            if (JumpUriUtils.isWebUri(uri)) {
                AppRouter.openWebPage(ApiUrls.h5AppHost + JumpUriUtils.getWebPath(uri), "");
            } else {
                String role = JumpUriUtils.getRole(uri);
                AppRouter.openCircle("" + JumpUriUtils.getTargetId(uri), role);
            }
        }
    }

    /**
     * With the default thread mode this runs on the posting thread; only tab indexes 0 to 2 reach
     * the page and other indexes are ignored.
     */
    @Subscribe
    public void ChangeActivityTab(PartyTabActivityEvent event) {
        if (event == null) return;
        switch (event.index) {
            case 0:
                webHelper.loadUrl("javascript:ajaxTabInfo(0)");
                break;
            case 1:
                webHelper.loadUrl("javascript:ajaxTabInfo(1)");
                break;
            case 2:
                webHelper.loadUrl("javascript:ajaxTabInfo(2)");
                break;
        }
    }

    @Override
    public void onBundleResult(final Bundle bundle, final int action) {
        // All handling is moved to the UI thread because every branch touches views, the web view
        // or starts screens.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    // Opens the dangwugongkai publish screen; a logged-out user is sent to login
                    // and this activity closes.
                    case 8:
                        if (!UserSession.isLogin()) {
                            AppRouter.toLogin();
                            finish();
                            return;
                        }
                        ModuleRouter.openColumnPublish(hostActivity, "获取栏目", ApiUrls.websiteCode.equals("cunlifx") ? ApiUrls.systemType : ApiUrls.websiteCode, "dangwugongkai");
                        break;
                    case 10:            // 更新标题栏
                        // The page reports its alias; storing it on the WebView makes later header
                        // clicks and onPageFinished use the same value.
                        String alias = bundle.getString("alias");
                        webHelper.getWebView().setAlias(alias);
                        updateHeaderByAlias(alias);
                        break;
                    case 13:           // 此前点过编辑: 打开该文章的编辑页
                        if (pendingAction == 1) {
                            startActivity(new Intent(hostActivity, Put2CunActivity.class).putExtra("id", bundle.getString("id")).putExtra("columnalias", "dangwugongkai").putExtra("channelalias", "dangwugongkai"));
                        }
                        break;
                    case 14:           // 回复评论
                        try {
                            // Builds a reply target from the page's infoid, replyid and userNick,
                            // posts it on EventBus, then opens the comment screen; any failure is
                            // only printed.
                            String infoid = bundle.getString("infoid");
                            String replyId = bundle.getString("replyid");
                            String userNick = bundle.getString("userNick");
                            CommentBean youbean = new CommentBean();
                            youbean.circleId = infoid;
                            youbean.replyId = replyId;
                            youbean.conmentName = userNick;
                            youbean.remarktype = "2";
                            youbean.webside = ApiUrls.websiteCode;
                            youbean.circleType = "cms";
                            EventBusUtils.post(youbean);
                            PartyMemberActions.openComment(mContext);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 15:         // 更新标题栏右侧按钮
                        String addUserId = bundle.getString("adduserid");
                        circleId = bundle.getString("circleId");
                        deleteId = circleId;
                        String areaCode = bundle.getString("areaCode");
                        // The author of the item gets the more icon, which leads to the
                        // edit/delete popup; anyone else gets the delete text only if
                        // updateRightMenu finds a managing mechanism for areaCode.
                        if (addUserId.equals(UserSession.getUserId())) {
                            header.setRightIcon(R.mipmap.icon_more);
                        } else {
                            updateRightMenu(areaCode);
                        }
                        break;
                    case 16:
                        PartyNavigator.openBranchHome(mContext);
                        break;
                    case 17:            // 党员聊天
                        if (!UserSession.isLogin()) {
                            AppRouter.toLogin();
                            return;
                        }
                        // Actions 17, 19 and 27 require login first, then go through openFeature,
                        // which acts only for a verified member and sends others to verification.
                        openFeature(4, mContext);
                        break;
                    case 19:
                        if (!UserSession.isLogin()) {
                            AppRouter.toLogin();
                            return;
                        }
                        openFeature(12, mContext);
                        break;
                    case 20:        // 积分
                        // A logged-out user gets the page's itegralPage with the current id or
                        // "null"; a logged-in one goes through openFeature(13), which makes the
                        // same page call only for member type 1.
                        if (!UserSession.isLogin()) {
                            userId = UserSession.getUserId();
                            webHelper.loadUrl("javascript:itegralPage(" + (StringUtils.isEmpty(userId) ? "null" : userId) + ")");
                            return;
                        }
                        openFeature(13, mContext);
                        break;
                    case 21:
                        PartyMemberActions.openEvaluation(mContext);
                        break;
                    case 22:
                        // openFeature has no case for 999, so this only takes effect for members
                        // who are not type 1, sending them to the verification screens.
                        openFeature(999, mContext);
                        break;
                    case 23:
                        // Checks for a user id rather than calling UserSession.isLogin, as action
                        // 23's gate.
                        if (StringUtils.isEmpty(UserSession.getUserId())) {
                            AppRouter.toLogin();
                            return;
                        }
                        openFeature(24, mContext);
                        break;
                    case 24:
                        PartyMemberActions.openBranchDetail(mContext);
                        break;
                    case 25:            // 社群
                        String id = bundle.getString("societyId");
                        String name = bundle.getString("societyName");
                        // The fourth argument 26 is passed through unchanged to
                        // PartyMemberActions.openSociety.
                        PartyMemberActions.openSociety(mContext, id, name, 26);
                        break;
                    case 26:
                        AppRouter.backToMain(3);
                        break;
                    case 27:
                        if (!UserSession.isLogin()) {
                            AppRouter.toLogin();
                            return;
                        }
                        openFeature(100, mContext);
                        break;
                    case 28:
                        String hdid = bundle.getString("huoDongId");
                        String hdName = bundle.getString("huoDongName");
                        AppRouter.openActivityList("zhiyuanzhe", hdid, hdName);
                        break;
                    case 29:    // 分享
                        String title = bundle.getString("title");
                        String summary = bundle.getString("content");
                        String imageUrl = bundle.getString("imageurl");
                        String shareUrl = ApiUrls.h5AppHost + bundle.getString("shareurl");
                        // Only builds the dialog; it is shown when the header share button is
                        // tapped. The share address is ApiUrls.h5AppHost followed by the page's
                        // shareurl.
                        shareDialog = new ShareDialog(mContext, imageUrl, shareUrl, title, summary);
                        break;
                    case 30:
                        String subjectid = bundle.getString("subjectid");
                        String theme = bundle.getString("theme");
                        String themeContent = bundle.getString("themeContent");
                        String orgType = bundle.getString("orgType");
                        PartyNavigator.openMeetingList(mContext, subjectid, theme, themeContent, orgType);
                        break;
                    case 31:
                        String meetingOrgType = bundle.getString("orgType");
                        PartyNavigator.openMeetingEdit(mContext, "", meetingOrgType);
                        break;
                    case 32:
                        String signUpId = bundle.getString("id");
                        String signUpIndex = bundle.getString("index");
                        // Bundle.getInt gives 0 when the page sent no signNum.
                        int signNum = bundle.getInt("signNum");
                        String signUpType = bundle.getString("type");
                        PartyNavigator.openSignUp(mContext, signUpId, signUpIndex, signNum, signUpType);
                        break;
                    case 33:
                        String meetingId = bundle.getString("id");
                        String meetingType = bundle.getString("type");
                        // A missing or empty type falls back to "xiehui".
                        meetingType = StringUtils.isEmpty(meetingType) ? "xiehui" : meetingType;
                        PartyNavigator.openMeetingEdit(mContext, meetingId, meetingType);
                        break;
                    case 34:     // 报名
                        String enrollId = bundle.getString("id");
                        enroll(enrollId);
                        break;
                    case 35:
                        // These locals shadow the fields of the same name; the fields used by
                        // openFeature are not updated here.
                        String branchId = bundle.getString("partyBranchId");
                        String branchName = bundle.getString("partyBranchName");
                        PartyMemberActions.openPartyChat(mContext, branchId, branchName);
                        break;
                    case 36:        // 需党员认证
                        // Reads the cached status, defaulting to 3 when nothing is cached, so a
                        // user whose status was never loaded is sent to verification.
                        int dangyuanType = PreferenceHelper.getInstance().getInt("dangyuanrenzhen", 3);
                        if (dangyuanType != 1) {
                            AppRouter.toPartyVerify();
                            return;
                        }
                        String activityId = bundle.getString("huoDongId");
                        String activityName = bundle.getString("huoDongName");
                        AppRouter.openActivityList("xianfengluntan", activityId, activityName);
                        break;
                    case 37:
                        String zhuaijiId = bundle.getString("huoDongId");
                        String zhuaijiName = bundle.getString("huoDongName");
                        AppRouter.openActivityList("zhexieweiyuanminqing", zhuaijiId, zhuaijiName);
                        break;
                    case 38:        // 评论菜单
                        try {
                            // param is a JSON string with infoId, commentTotal, title, subhead and
                            // an optional img; any parse or lookup failure is printed and the menu
                            // stays hidden, since showing it is the last step.
                            JSONObject object = JSON.parseObject(bundle.getString("param"));
                            String infoId = object.getString("infoId");
                            replyMenu.updateCount(object.getString("commentTotal"), infoId);
                            String detailUrl = InfoUrls.getInfoUrl(infoId);
                            String image = object.containsKey("img") ? object.getString("img") : "";
                            replyMenu.setShareInfo(object.getString("title"), object.getString("subhead"), detailUrl, image, infoUrl, hostActivity);
                            DensityUtils2.show(replyMenu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 51:   // 扫码
                        // Starts the camera and microphone permission request; once granted,
                        // startCameraScan runs.
                        PartyBuildPermissions.requestPermissions(PartyBuildMainWebActivity.this);
                        break;
                    case 52:
                        String userid = bundle.getString("userid");
                        String circleid = bundle.getString("circleId");
                        String openurl = bundle.getString("url");
                        openTarget(circleid, userid, openurl);

                        break;
                    case 55:
                        String fengcaiId = bundle.getString("huoDongId");
                        String fengcaiName = bundle.getString("huoDongName");
                        AppRouter.openActivityList("nongminggongfengcai", fengcaiId, fengcaiName);
                        break;
                    case 59:
                        // Hands all later back navigation to the page's onGoBackClick.
                        needJsGoBack = true;
                        break;
                }
            }
        });
    }

    /**
     * Site pages load inside this web view, other addresses open in an external browser; returning
     * true keeps the WebView from navigating by itself in either case.
     */
    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        DensityUtils2.hide(replyMenu);
        if (ApiUrls.isSitePage(url)) {
            webHelper.loadUrl(url);
        } else {
            AppApplication.openBrowser(this, url);
        }
        return true;
    }

    /**
     * Clears the sticky copy of the event so a later sticky subscriber does not receive it again.
     * The cached status, default 3, is passed as the tag, while openFeature itself branches on the
     * partyMemberType field.
     */
    @Subscribe
    public void getPageinfo(PartyStatusEvent event) {
        EventBusUtils.removeStickyEvent(PartyStatusEvent.class);
        if (event != null && event.activity != null) {
            int dangyuanType = PreferenceHelper.getInstance().getInt("dangyuanrenzhen", 3);
            openFeature(dangyuanType, event.activity);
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

    @Override
    public void onPageStarted(String url) {
        DensityUtils2.hide(replyMenu);
        header.setTitle("加载中");
        header.setTitleRightIcon(0);
        header.resetRight();
    }

    @Override
    public void onPageFinished(String url, String title) {
        webHelper.loadUrl("javascript:initComment()");                      //加载评论
        if (StringUtils.isEmpty(url)) {
            header.setTitle("");
        } else {
            if (!StringUtils.isEmpty(url) && !url.startsWith("http") && !url.contains(":") && !url.contains("/")) {
                header.setTitle(url);
            } else {
                header.setTitle("");
            }
        }
        // Rebuilds the header for the finished page from the alias currently stored on the
        // WebView.
        updateHeaderByAlias(webHelper.getWebView().getAlias());
    }

    /**
     * Runs only once the camera and audio permissions are granted; the scan result comes back
     * through onActivityResult.
     */
    @permissions.dispatcher.NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void startCameraScan() {
        QuestionRouter.startCamera(hostActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A scan is taken as the result with request code 1 and Activity.RESULT_OK (-1); only
        // result_type 1 carries a string, which QuestionRouter handles.
        if (resultCode == -1 && requestCode == 1 && data != null) {        // 扫码结果
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                QuestionRouter.handleScanResult(mContext, result);
            } else {
                bundle.getInt("result_type");
            }
        }
        // This switch runs for every result, scans included; RESULT_OK (-1) and any other code not
        // listed fall to the default, which hands the result to the web helper.
        switch (resultCode) {
            case 1:
                AppRouter.openMainPage("");
                break;
            case 2:
                // The calls built from userId send the text "null" when nobody is logged in, as
                // set in onResume.
                webHelper.loadUrl("javascript:onlineEducationPage(" + userId + ")");
                break;
            case 3:
                webHelper.loadUrl("javascript:partyOpenPage(" + userId + ")");
                break;
            case 4:
                PartyNavigator.openBranchHome(mContext);
                break;
            case 5:
                webHelper.loadUrl("javascript:noticePage(" + userId + ")");
                break;
            case 13:
                // Code 13 clears the page's session and reloads; code 26 drops two history
                // entries.
                webHelper.loadUrl("javascript:clearSession()");
                webHelper.reload();
                break;
            case 26:
                webHelper.popHistory();
                webHelper.popHistory();
                break;
            default:
                webHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    // 按党员认证状态跳转对应功能
    public void openFeature(int tag, Activity activity) {
        // The first branch is on partyMemberType, not on tag: tag only chooses the feature for a
        // verified member (type 1). Types 0 and 2 open the verification form with "1" or "2", type
        // 3 opens the result screen, and -1 or any other value does nothing.
        if (partyMemberType == 1) {
            switch (tag) {
                case 12:
                    PartyMemberActions.openPrivateMessage(activity);
                    break;
                case 4:      //党员聊天
                    // With no parent branch data the chat list opens; if either the id or the name
                    // is present, the direct branch chat opens with them.
                    if (branchId.isEmpty() && branchName.isEmpty()) {
                        Intent intent = new Intent(mContext, PartyChatListActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        PartyMemberActions.openPartyChat(activity, branchId, branchName);
                    }
                    break;
                case 13:    //积分
                    userId = UserSession.getUserId();
                    webHelper.loadUrl("javascript:itegralPage(" + (StringUtils.isEmpty(userId) ? "null" : userId) + ")");
                    break;
                case 100:
                    ModuleRouter.openTeamList(mContext);
                    break;
                case 24:
                    userId = UserSession.getUserId();
                    webHelper.loadUrl("javascript:myStatistic(" + (StringUtils.isEmpty(userId) ? "null" : userId) + ")");
                    break;
            }
        } else {
            if (partyMemberType == 0) {
                PartyNavigator.openPartyVerify(activity, realName, idNumber, PreferenceHelper.getInstance().getString("partyBranchname", ""), "1");
                return;
            } else if (partyMemberType == 2) {
                PartyNavigator.openPartyVerify(activity, realName, idNumber, PreferenceHelper.getInstance().getString("partyBranchname", ""), "2");
                return;
            } else {
                if (partyMemberType == 3) {
                    PartyNavigator.openVerifyResult(activity);
                }
            }
        }
    }

    /**
     * Delivered on the main thread; the event's extraData is passed to the page's getResult inside
     * single quotes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatPayResult(WechatPayCompleteEvent event) {
        webHelper.loadUrl("javascript:getResult('" + event.extraData + "')");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission results to PartyBuildPermissions, which leads to startCameraScan or
        // to one of the two handlers below.
        PartyBuildPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @permissions.dispatcher.OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void onPermissionDenied() {
        ToastUtils.show(getString(R.string.permission_denied));
    }

    @permissions.dispatcher.OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    public void onPermissionNeverAskAgain() {
        ToastUtils.show(getString(R.string.permission_never_ask_again));
    }

    @Subscribe
    public void refreshPage(RefreshEvent event) {
        // An event with a non-empty argStr1 loads that address; otherwise the current page
        // reloads.
        if (!StringUtils.isEmpty(event.argStr1)) {
            webHelper.loadUrl(event.argStr1);
        } else {
            webHelper.reload();
        }
    }

    // 根据页面别名设置标题栏
    public void updateHeaderByAlias(String alias) {
        // Resetting first keeps a previous page's buttons from carrying over; an empty alias
        // leaves the header bare.
        header.resetRight();
        header.setTitleRightIcon(0);
        if (StringUtils.isEmpty(alias)) {
            return;
        }
        switch (alias) {
            case "jfExplain":
                header.setRightSecondText("活跃度说明");
                break;
            case "jfRecord":  // 我的活跃度
                // The activity record button appears only for a logged-in user.
                if (!UserSession.isLogin()) {
                    return;
                }
                header.setRightSecondText("活跃度");
                break;
            case "huodongDetailShare":
                header.setRightSecondText("分享");
                break;
            case "editCommon":
                // No button is set here; the page is asked for getNewInfoUserId, and action 15
                // later sets the right side from the author id the page sends.
                webHelper.loadUrl("javascript:getNewInfoUserId()");
                break;
            case "createDwgk":
                if (cannotPublish) {
                    header.setRightIcon(0);
                } else {
                    header.setRightSecondText("发布");
                }
                break;
            case "createLxyz":
                // While member info has not loaded, partyMemberType is -1, so the publish text
                // stays hidden until a later page finish or alias update.
                if (partyMemberType == 1) {
                    header.setRightSecondText("发布");
                } else {
                    header.setRightIcon(0);
                }
                break;
            case "xianXiaJfExplain":
                header.setRightSecondText("积分说明");
                break;
            case "volunteerHuodongActor":
                // These six aliases get the down arrow and are exactly the ones whose title tap
                // opens the year popup.
                header.setTitleRightIcon(R.mipmap.jiantou_xia_icon);
                break;
            case "volunteerHuodongAdmin":
                header.setRightSecondText("统计");
                header.setTitleRightIcon(R.mipmap.jiantou_xia_icon);
                break;
            case "partyHuodongAdmin":
                header.setRightSecondText("统计");
                header.setTitleRightIcon(R.mipmap.jiantou_xia_icon);
                break;
            case "volunteerHuodongStatistic":
                header.setTitleRightIcon(R.mipmap.jiantou_xia_icon);
                break;
            case "partyHuodongStatistic":
                header.setTitleRightIcon(R.mipmap.jiantou_xia_icon);
                break;
            case "partyHuodongActor":
                header.setTitleRightIcon(R.mipmap.jiantou_xia_icon);
                break;
            case "societyManager":              // 仅管理者显示
                List<MechanismBean> list = UserSession.getMechanismList();
                for (MechanismBean bean : list) {
                    // The manager button appears for the first mechanism in the current area with
                    // the seventh group code; with no match the right side stays reset.
                    if (StringUtils.isEqual(bean.getAreacode(), UserSession.getAreaId()) && GroupCodes.CODES[6].equals(bean.getGroupcode())) {
                        header.setRightSecondText("管理者");
                        return;
                    }
                }
                break;
            case "share":
                header.setRightSecondText("分享");
                break;
        }
    }
}
