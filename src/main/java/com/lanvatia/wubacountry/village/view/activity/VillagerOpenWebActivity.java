/*
 * Shows a web page inside a JsWebView and links it to native screens. Page scripts call JsBridge
 * methods, and each one posts a numbered Message to the handler, which runs on the main thread.
 * The handler then opens native screens, calls server APIs, or answers the page through
 * "javascript:" URLs. The header's right button depends on an alias string held by the inner web
 * view. updateHeaderButtons turns that alias into a label or icon, and the header click listener
 * turns it into a script call or an action menu. Fields such as areaCode, circleId, canPublish,
 * pendingAction and currentInfoId carry state from one bridge call to a later tap.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.lanvatia.nflib.api.ApiConfig;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseFragmentActivity;
import com.lanvatia.nflib.utils.DataCache;
import com.lanvatia.nflib.utils.SharedPrefs;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.AppConstants;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.wubacountry.partymember.api.PartyMemberApi;
import com.lanvatia.wubacountry.utils.MenuUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.widget.ActionPopupWindow;
import com.lanvatia.wubacountry.widget.JsWebView;
import com.lanvatia.nflib.widget.ProgressWebView;
import com.lanvatia.wubacountry.widget.ReplayMenu;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.CommentBean;
import com.lanvatia.wubacountry.yicun.view.fragment.ConfirmDialogFragment;

import java.util.Iterator;
import java.util.List;

/**
 * 描述：村民自治专用
 */

public class VillagerOpenWebActivity extends BaseFragmentActivity implements ProgressWebView.WebViewListener, JsWebView.WebViewListener {
    /**
     * Starts as the "url" intent extra. shouldOverrideUrl compares each link's host with the host
     * of this value. Message 0 later overwrites it with a share link built on ApiConfig.baseUrl,
     * so after that the host check uses the baseUrl host.
     */
    private String url;
    private HeaderView headerView;
    /**
     * Id of the article whose comment count the page last reported in message 0. The same id goes
     * into the reply menu and the share link.
     */
    private String infoId;
    private ReplayMenu replyMenu;
    /**
     * Passed to replyMenu.setup in message 0. This class never assigns it after the empty initial
     * value.
     */
    private String category = "";
    /**
     * Area code last received from the page in message 22, 23 or 27. The back key uses it to
     * re-fetch the user's groups.
     */
    private String areaCode;
    /**
     * Set by message 31 from the page's circle id. When the right header button reads "屏蔽", this
     * is the circle passed to ApiClient.shieldUser.
     */
    private String circleId = "";
    /**
     * Becomes false when the saved group codes contain AppConstants.groupCodes[2]; otherwise it is
     * true. The back key resets it to true before re-fetching. For the "createCwgk" alias, true
     * gives setRightIcon(0) and false gives the "发布" text.
     */
    private boolean canPublish = true;
    private FrameLayout webContainer;
    private JsWebView webView;
    /**
     * Same object as this, assigned before the JsWebView is built. Handler cases use it as the
     * context for navigation helpers and toasts.
     */
    private Activity currentActivity;
    /**
     * A single dialog instance shared by both delete flows (message 17, and message 33 with
     * pendingAction 2). Each flow installs a new confirm listener, replacing the previous one.
     */
    ConfirmDialogFragment confirmDialog;

    /**
     * Calls initHeader before initWebView so that headerView exists by the time the page starts
     * loading and its callbacks set the title and clear the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link_havehead);
        initHeader();
        initWebView();
        // Base-class setup. Message 36 later calls showDialog and dismissDialog around its network
        // request.
        ensureLoadingDialog();
    }

    /**
     * Reads the "url" extra and builds the JsWebView inside web_container, passing a new JsBridge
     * and the name "native". It then starts the load and prepares the shared delete dialog and the
     * reply menu.
     */
    private void initWebView() {
        url = getIntent().getStringExtra("url");
        currentActivity = this;
        webContainer = (FrameLayout) findViewById(R.id.web_container);
        webView = new JsWebView(currentActivity, webContainer, new JsBridge(), "native", this);
        // The activity implements both listener interfaces. It is passed to the constructor and
        // registered again here.
        webView.setWebViewListener(this);
        webView.loadUrl(url);
        confirmDialog = ConfirmDialogFragment.newInstance("确认删除？");
        replyMenu = (ReplayMenu) findViewById(R.id.reply_menu);
        // The reply menu reports only the comment-index icon here. Tapping it asks the page to run
        // commentIndex(); any other id is ignored.
        replyMenu.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_comment_index:
                        webView.loadUrl("javascript:commentIndex()");
                        break;
                }
            }
        });
    }

    /**
     * Clears the right buttons first, so an empty alias or one not in the switch leaves the header
     * with no right button. For "editCommon" and "editTdlz" it adds nothing itself and runs
     * getNewInfoUserId() in the page; message 31 is the handler path that then sets the more icon
     * or starts the shield check. For example, alias "createTdlz" shows "发布", and tapping it runs
     * putAsset() in the page.
     */
    private void updateHeaderButtons(String alias) {
        headerView.clearRightButtons();
        if (!StringUtils.isEmpty(alias)) {
            switch (alias) {
                case "editCommon":
                    webView.loadUrl("javascript:getNewInfoUserId()");
                    break;
                case "cunZhi":
                    headerView.setRightSecondText("统计");
                    break;
                case "createTdlz":// 土地流转
                    headerView.setRightSecondText("发布");
                    break;
                case "editTdlz":
                    webView.loadUrl("javascript:getNewInfoUserId()");
                    break;
                case "createZmjx":
                    headerView.setRightSecondText("发布");
                    break;
                case "createCwgk":
                    // The result depends on canPublish as last computed by parseUserGroups, or on
                    // its reset to true after a back press.
                    if (canPublish) {
                        headerView.setRightIcon(0);
                    } else {
                        headerView.setRightSecondText("发布");
                    }
                    break;
            }
        }
    }

    /**
     * Does nothing without a logged-in user id. It fetches the users of the given id for the app's
     * area and joins every "groupcode" with a trailing comma; for example, "a" and "b" give
     * "a,b,". If the joined text contains AppConstants.groupCodes[4], the header shows "屏蔽";
     * otherwise it calls setRightIcon(0). An error code or an empty "user" array leaves the header
     * as it was.
     */
    private void checkShieldPermission(String circleId) {
        if (!StringUtils.isEmpty(AppApplication.getUserId())) {
            ResumeApi.getCircleUsers(circleId, AppApplication.getAreaCode(), new ResultCallback() {
                @Override
                public void onResult(int errCode, JSONObject result, String msg, int page) {
                    if (errCode == 0) {
                        JSONArray array = result.getJSONArray("user");
                        if (array == null || array.size() == 0) {
                            return;
                        }
                        Iterator it = array.iterator();
                        StringBuffer codes = new StringBuffer();
                        JSONObject json = null;
                        while (it.hasNext()) {
                            json = (JSONObject) it.next();
                            codes.append(json.getString("groupcode") + ",");
                        }
                        codes.substring(0, codes.length() - 1);
                        // The check is a substring test on the joined text, so the trailing comma
                        // does not affect whether it matches.
                        if (codes.toString().contains(AppConstants.groupCodes[4])) {
                            headerView.setRightSecondText("屏蔽");
                        } else {
                            headerView.setRightIcon(0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on every new page. It hides the reply menu, shows "加载中" and clears the right buttons,
     * so buttons from the previous page do not carry over. onPageLoaded later fills them in from
     * the alias.
     */
    @Override
    public void onPageStarted2(String url) {
        MenuUtils.hideMenu(replyMenu);
        headerView.setTitle("加载中");
        headerView.clearRightButtons();
    }

    /**
     * Empty titles are skipped, so the "加载中" placeholder or the previous title stays until a real
     * title arrives.
     */
    @Override
    public void onReceivedTitle(String title, String url) {
        if (!StringUtils.isEmpty(title)) {
            headerView.setTitle(title);
        }
    }

    /**
     * Always returns true, so the WebView never follows a link by itself. A "tel:" link opens the
     * dialer. A link on the same host as the url field loads in this web view. Any other link goes
     * to the system ACTION_VIEW intent, and a failure to start it is only printed.
     */
    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        MenuUtils.hideMenu(replyMenu);
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(this.url).getHost())) {
            webView.loadUrl(url);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Runs initComment() in the page, then sets the title. A title that starts with "http" or
     * contains ":" or "/" is shown as empty, so a page whose title is a URL or path gets a blank
     * header. Finally it rebuilds the header buttons from the alias stored on the inner web view.
     */
    @Override
    public void onPageLoaded(String title, String url) {
        webView.loadUrl("javascript:initComment()");
        if (title.startsWith("http") || title.contains(":") || title.contains("/")) {
            headerView.setTitle("");
        } else {
            headerView.setTitle(title);
        }
        updateHeaderButtons(webView.getWebView().getAlias());
    }

    /**
     * Handles only the back key while the web view has history. The log pages "contrail" and
     * "major" are tested first and go to main, even if their URL also contains "index". Any other
     * URL containing "index" finishes the activity; everything else steps back one page. After
     * that, canPublish is reset to true and the groups are re-fetched, which updates it
     * asynchronously. Exceptions fall through to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (webView.getCurrentUrl().contains("village/logs/contrail.html") || webView.getCurrentUrl().contains("village/logs/major.html")) {
                    webView.goBackToMain();
                } else if (webView.getCurrentUrl().contains("index")) {
                    this.finish();
                } else {
                    webView.goBack();
                }
                MenuUtils.hideMenu(replyMenu);
                replyMenu.resetCollectionIcon();
                canPublish = true;
                fetchUserGroups(this.areaCode);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs initComment() on every resume, including on return from screens opened here such as the
     * comment screen from message 32.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl("javascript:initComment()");
    }


    /**
     * Releases the web view through destroyWebView after the base class has run its own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroyWebView();
    }

    /**
     * Only result code 13 triggers a reload; every other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 13) {
            webView.reload();
        }
    }

    /**
     * Clears the saved group codes before the request, so a failed request leaves none saved. An
     * empty areaCode falls back to AppApplication.getDefaultCircleId(). Errors from parsing are
     * printed and never reach the caller.
     */
    private void fetchUserGroups(String areaCode) {
        AppApplication.saveGroupCodes("");
        if (StringUtils.isEmpty(areaCode)) {
            areaCode = AppApplication.getDefaultCircleId();
        }
        ResumeApi.getCircleUsers(areaCode, AppApplication.getAreaCode(), new ResultCallback() {
            @Override
            public void onResult(int errCode, JSONObject result, String msg, int page) {
                if (errCode == 0) {
                    try {
                        parseUserGroups(result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Joins every "groupcode" with commas, drops the last comma, saves the text, and reads the
     * codes back as a list to set canPublish. For example, "g1" and "g2" give "g1,g2," and then
     * "g1,g2". An empty "user" array returns before canPublish is touched, so it keeps its
     * previous value.
     */
    private void parseUserGroups(JSONObject result) {
        try {
            if (!result.isEmpty()) {
                JSONArray array = result.getJSONArray("user");
                if (array == null || array.size() == 0) {
                    return;
                }
                Iterator it = array.iterator();
                StringBuffer codes = new StringBuffer();
                JSONObject json = null;
                while (it.hasNext()) {
                    json = (JSONObject) it.next();
                    codes.append(json.getString("groupcode") + ",");
                }
                // setLength removes the trailing comma. This is safe because the array is known to
                // have at least one entry at this point.
                codes.setLength(codes.length() - 1);
                AppApplication.saveGroupCodes(codes.toString());
                List<String> groupCodes = AppApplication.getGroupCodes();
                // 村民的发布权限
                canPublish = !(groupCodes != null && groupCodes.contains(AppConstants.groupCodes[2]));
            } else {
                // An empty result recomputes canPublish from the stored codes, which
                // fetchUserGroups has just cleared.
                List<String> groupCodes = AppApplication.getGroupCodes();
                // 村民的发布权限
                canPublish = !(groupCodes != null && groupCodes.contains(AppConstants.groupCodes[2]));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the "title" extra as the initial header title and wires both header buttons. The left
     * button follows the same page rules as the back key, but it does not reset canPublish or
     * re-fetch groups, and it finishes the activity when there is no history.
     */
    private void initHeader() {
        String title = getIntent().getStringExtra("title");
        headerView = (HeaderView) findViewById(R.id.header);
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_header_left:
                        if (webView.canGoBack()) {
                            replyMenu.resetCollectionIcon();
                            MenuUtils.hideMenu(replyMenu);
                            if (webView.getCurrentUrl().contains("village/logs/contrail.html") || webView.getCurrentUrl().contains("village/logs/major.html")) {
                                webView.goBackToMain();
                            } else if (webView.getCurrentUrl().contains("index")) {
                                VillagerOpenWebActivity.this.finish();
                            } else {
                                webView.goBack();
                            }
                        } else {
                            VillagerOpenWebActivity.this.finish();
                        }
                        break;
                    case R.id.txt_header_right:
                        // The "屏蔽" label is set only by checkShieldPermission. If it is showing,
                        // the tap blocks circleId instead of running the alias action.
                        if (headerView.getRightSecondText().equals("屏蔽")) {
                            ApiClient.shieldUser(circleId, new ResultCallback() {
                                @Override
                                public void onResult(int errCode, JSONObject result, String msg, int page) {
                                    if (errCode == 0) {
                                        ToastUtils.showToast("屏蔽成功");
                                        // After a successful block, the current page is removed
                                        // from history and the page shown is refreshed. If there
                                        // is no history, the activity closes.
                                        if (webView.canGoBack()) {
                                            webView.removeCurrentPage();
                                            webView.refreshPage();
                                        } else {
                                            finish();
                                        }
                                    } else {
                                        ToastUtils.showToast(msg);
                                    }
                                }
                            });
                        } else {
                            // The alias chooses the action. The two edit aliases open the
                            // edit/delete popup; the others call a page function directly. An
                            // alias not listed does nothing.
                            if (webView.getWebView() != null) {
                                switch (webView.getWebView().getAlias()) {
                                    case "editCommon": {
                                        showActionMenu("编辑", "删除");
                                        break;
                                    }
                                    case "editTdlz": {
                                        showActionMenu("编辑", "删除");
                                        break;
                                    }
                                    case "cunZhi": {
                                        webView.loadUrl("javascript:gotoMajor()");
                                        break;
                                    }
                                    case "createTdlz": {
                                        webView.loadUrl("javascript:putAsset()");
                                        break;
                                    }
                                    case "createZmjx": {
                                        webView.loadUrl("javascript:publish()");
                                        break;
                                    }
                                    case "createCwgk": {
                                        webView.loadUrl("javascript:publish()");
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a two-item popup at the top of the web view. Both items require login; checkLogin
     * opens the login screen and blocks the action otherwise. For "editCommon", the choice is
     * stored in pendingAction (1 for edit, 2 for delete) and the page is asked for its id with
     * getInfoId(). Message 33 then acts on that choice. The popup is dismissed after any click.
     */
    private void showActionMenu(String title1, String title2) {
        ActionPopupWindow menu = new ActionPopupWindow(activity, title1, title2, R.mipmap.put_vote_icon, R.mipmap.vote_record_icon);
        menu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txt_menu1:
                        if (checkLogin()) {
                            switch (webView.getWebView().getAlias()) {
                                case "editCommon": {
                                    pendingAction = 1;
                                    webView.loadUrl("javascript:getInfoId()");
                                    break;
                                }
                                case "createZmjx": {
                                    webView.loadUrl("javascript:publish()");
                                    break;
                                }
                                case "createCwgk": {
                                    webView.loadUrl("javascript:publish()");
                                    break;
                                }
                                case "createTdlz": {
                                    webView.loadUrl("javascript:putAsset()");
                                    break;
                                }
                                case "editTdlz": {
                                    webView.loadUrl("javascript:edit()");
                                    break;
                                }
                            }
                        }
                        break;
                    case R.id.txt_menu2:
                        if (checkLogin()) {
                            switch (webView.getWebView().getAlias()) {
                                case "editCommon": {
                                    pendingAction = 2;
                                    webView.loadUrl("javascript:getInfoId()");
                                    break;
                                }
                                case "createZmjx": {
                                    webView.loadUrl("javascript:toRecordPage()");
                                    break;
                                }
                                case "createCwgk": {
                                    webView.loadUrl("javascript:toRecordPage()");
                                    break;
                                }
                                case "createTdlz": {
                                    webView.loadUrl("javascript:toMyself()");
                                    break;
                                }
                                case "editTdlz": {
                                    webView.loadUrl("javascript:dele()");
                                    break;
                                }
                            }
                        }
                        break;
                }
                menu.dismiss();
            }
        });
        menu.showAtLocation(webView.getWebView(), Gravity.TOP, 0, 0);
    }

    /**
     * Opens the login screen and returns false when the user is not logged in; it returns true
     * otherwise.
     */
    private boolean checkLogin() {
        if (!AppApplication.isLogin()) {// 未登录
            ToastUtil.openLogin(activity);
            return false;
        }
        return true;
    }

    /**
     * 0 means no choice has been made, and message 33 then does nothing. The value is not reset
     * after message 33 runs, so it holds until the next menu choice.
     */
    private int pendingAction = 0;// 1、编辑；2、删除
    /**
     * Set from the text of msg.obj for messages 17 and 33, with empty text giving "". Both delete
     * confirmations delete this id.
     */
    String currentInfoId = "";

    /**
     * Handler() with no arguments binds to the thread that creates the activity, which is the main
     * thread. Bridge methods run on a WebView thread, so they post here and all UI work happens in
     * this method.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Stores the id for both delete paths before the switch, so the confirm listeners read
            // the id carried by this message.
            if (msg.obj != null && (msg.what == 17 || msg.what == 33)) {
                currentInfoId = StringUtils.isEmpty(msg.obj.toString()) ? "" : msg.obj.toString();
            }
            switch (msg.what) {
                // The page sends JSON with infoId, commentTotal, title, subhead and an optional
                // img. For infoId "42", the share link is baseUrl +
                // "/village/appearances/42.html". A parse failure is printed and leaves the reply
                // menu hidden.
                case 0: // 评论个数
                    try {
                        JSONObject json = JSONObject.parseObject(msg.obj.toString());
                        infoId = json.getString("infoId");
                        url = ApiConfig.baseUrl + "/village/appearances/" + infoId + ".html";
                        replyMenu.setReplyCount(json.getString("commentTotal"), infoId);
                        String img = json.containsKey("img") ? json.getString("img") : "";
                        replyMenu.setup(json.getString("title"), json.getString("subhead"), url, img, category, currentActivity);
                        MenuUtils.showMenu(replyMenu);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    ToastUtil.openLogin(VillagerOpenWebActivity.this.activity);
                    break;
                // The user-info JSON text goes straight into the call, so the page receives it as
                // an object literal argument to setUserInfo.
                case 11: // 获取用户信息
                    String userInfo = AppApplication.getUserInfoJson();
                    webView.loadUrl("javascript:setUserInfo(" + userInfo + ")");
                    break;
                // Without login, this opens the login screen and returns before the analytics
                // event and navigation. Cases 14 and 25 follow the same pattern.
                case 12: // 土地流转，录入
                    if (!AppApplication.isLogin()) {
                        ToastUtil.openLogin(activity);
                        return;
                    }
                    MobclickAgent.onEvent(currentActivity, "release_tdlz");
                    ToastUtil.openPage(currentActivity);
                    break;
                case 13: // 土地流转，编辑、浏览
                    ToastUtil.openEditAsset(currentActivity, msg.obj.toString());
                    break;
                case 14: // 村务管理，录入
                    if (!AppApplication.isLogin()) {
                        ToastUtil.openLogin(activity);
                        return;
                    }
                    MobclickAgent.onEvent(currentActivity, "release_zmjx");
                    ToastUtil.openNativePage(currentActivity, "cunzhuangguihua", "cunzhuangguihua");
                    break;
                case 15: // 村务管理，编辑
                    ToastUtil.openEditPage(currentActivity, msg.obj.toString(), "cunzhuangguihua", "cunzhuangguihua");
                    break;
                case 16: // 村务管理,投票功能
                    ToastUtil.openVotePage(currentActivity);
                    break;
                // Shows the shared dialog and installs a listener. Confirm deletes currentInfoId.
                // On success it reloads the page and hides the reply menu; on failure it steps
                // back, re-runs initComment() and shows the server message. Cancel only closes the
                // dialog and re-runs initComment().
                case 17: // 村务管理，删除
                    confirmDialog.show(getSupportFragmentManager(), "deletefragment");
                    confirmDialog.setConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                        @Override
                        public void onConfirm(View view) {
                            ResumeApi.deleteComment(currentInfoId, new ResultCallback() {
                                @Override
                                public void onResult(int errCode, JSONObject result, String msg, int page) {
                                    if (errCode == 0) {
                                        ToastUtil.showToast(currentActivity, "删除成功");
                                        confirmDialog.dismiss();
                                        webView.reloadPage();
                                        MenuUtils.hideMenu(replyMenu);
                                    } else {
                                        confirmDialog.dismiss();
                                        webView.goBack();
                                        webView.loadUrl("javascript:initComment()");
                                        ToastUtil.showToast(currentActivity, msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel(View view) {
                            confirmDialog.dismiss();
                            webView.loadUrl("javascript:initComment()");
                        }
                    });
                    break;
                // Same navigation as case 25, but without the login check.
                case 20:
                    MobclickAgent.onEvent(activity, "release_cwgk");
                    ToastUtil.openColumnPage(currentActivity, "获取栏目", ApiConfig.webSite, "cunwugk");
                    break;
                // Deletes the asset id from msg.obj right away, with no confirmation dialog. On
                // success it hides the reply menu and reloads; otherwise it shows the server
                // message.
                case 21: // 土地流转，删除
                    ResumeApi.deleteAsset(msg.obj.toString(), new ResultCallback() {
                        @Override
                        public void onResult(int errCode, JSONObject result, String msg, int page) {
                            if (errCode == 0) {
                                ToastUtil.showToast(currentActivity, "删除成功");
                                MenuUtils.hideMenu(replyMenu);
                                webView.reloadPage();
                            } else {
                                ToastUtil.showToast(currentActivity, msg);
                            }
                        }
                    });
                    break;
                // Updates the areaCode field and stores it under "webareacode" in SharedPrefs
                // before opening the page. It does not check login.
                case 22: // 村民议事
                    areaCode = msg.obj.toString();
                    SharedPrefs.getInstance().putString("webareacode", areaCode);
                    ToastUtil.openPage(currentActivity);
                    break;
                // The areaCode field is updated even when the user is not logged in. SharedPrefs
                // and the meeting manager are used only for a logged-in user.
                case 23:
                    areaCode = msg.obj.toString();
                    if (!AppApplication.isLogin()) {// 未登录
                        ToastUtil.openLogin(activity);
                    } else {
                        SharedPrefs.getInstance().putString("webareacode", areaCode);
                        ToastUtil.openMeetingManager(currentActivity);
                    }
                    break;
                case 24:
                    ToastUtil.openMinQing(currentActivity, false);
                    break;
                case 25: // 村务公开，录入
                    if (!AppApplication.isLogin()) {
                        ToastUtil.openLogin(activity);
                        return;
                    }
                    MobclickAgent.onEvent(activity, "release_cwgk");
                    ToastUtil.openColumnPage(currentActivity, "获取栏目", ApiConfig.webSite, "cunwugk");
                    break;
                case 26: // 村务公开，编辑
                    ToastUtil.openEditPage(currentActivity, msg.obj.toString(), "cunwugk", "cunwugk");
                    break;
                // The page reports its area before loading data. For a logged-in user this fetches
                // the groups, which sets canPublish for that area.
                case 27: // 加载数据前获取当前社区地址，获取用户权限
                    areaCode = msg.obj.toString();
                    if (AppApplication.isLogin()) {
                        fetchUserGroups(areaCode);
                    }
                    break;
                // Cases 28 and 29 open the login screen and close this activity; case 30 opens the
                // login screen and stays.
                case 28:
                    ToastUtil.openLogin(VillagerOpenWebActivity.this.activity);
                    finish();
                    break;
                case 29:
                    ToastUtil.openLogin(VillagerOpenWebActivity.this.activity);
                    finish();
                    break;
                case 30:
                    ToastUtil.openLogin(VillagerOpenWebActivity.this.activity);
                    break;
                // If the page's publisher id equals the current user id, the more icon is shown,
                // and tapping it opens the alias action. Otherwise the shield check runs with the
                // page's areaCode. The local areaCode shadows the field and leaves it unchanged.
                case 31: { // 获取信息发布者，决定标题栏按钮
                    String addUserId = msg.getData().getString("adduserid");
                    circleId = msg.getData().getString("circleId");
                    String areaCode = msg.getData().getString("areaCode");
                    if (addUserId.equals(AppApplication.getUserId())) {
                        headerView.setRightIcon(R.mipmap.icon_more);
                    } else {
                        checkShieldPermission(areaCode);
                    }
                    break;
                }
                // Fills a CommentBean from the page's data and stores it in DataCache before
                // opening the comment screen. The info id goes into circleId, with remarktype "2"
                // and circleType "cms". onResume re-runs initComment() when the user returns.
                case 32: // 我也评论
                    try {
                        String infoid = msg.getData().getString("infoid");
                        String replyid = msg.getData().getString("replyid");
                        String userNick = msg.getData().getString("userNick");
                        CommentBean commentBean = new CommentBean();
                        commentBean.circleId = infoid;
                        commentBean.replyId = replyid;
                        commentBean.conmentName = userNick;
                        commentBean.remarktype = "2";
                        commentBean.webside = ApiConfig.webSite;
                        commentBean.circleType = "cms";
                        DataCache.save(commentBean);
                        ToastUtil.openComment(activity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // pendingAction 1 opens the editor for the id. 2 shows the same delete
                // confirmation as case 17, acting on currentInfoId, which was set from this
                // message above. Any other value does nothing. The local infoId shadows the field.
                case 33: // 获取到 webview 中的 infoId
                    if (msg.obj != null) {
                        String infoId = msg.obj.toString();
                        switch (pendingAction) {
                            case 1: {
                                ToastUtil.openEditPage(currentActivity, msg.obj.toString(), "cunzhuangguihua", "cunzhuangguihua");
                                break;
                            }
                            case 2: {
                                confirmDialog.show(getSupportFragmentManager(), "deletefragment");
                                confirmDialog.setConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(View view) {
                                        ResumeApi.deleteComment(currentInfoId, new ResultCallback() {
                                            @Override
                                            public void onResult(int errCode, JSONObject result, String msg, int page) {
                                                if (errCode == 0) {
                                                    ToastUtil.showToast(currentActivity, "删除成功");
                                                    confirmDialog.dismiss();
                                                    webView.reloadPage();
                                                    MenuUtils.hideMenu(replyMenu);
                                                } else {
                                                    confirmDialog.dismiss();
                                                    webView.goBack();
                                                    webView.loadUrl("javascript:initComment()");
                                                    ToastUtil.showToast(currentActivity, msg);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel(View view) {
                                        confirmDialog.dismiss();
                                        webView.loadUrl("javascript:initComment()");
                                    }
                                });
                                break;
                            }
                        }
                    }
                    break;
                // The local areaCode shadows the field, so this navigation does not change the
                // area used on back.
                case 34: // 好友圈
                    try {
                        String areaCode = msg.obj.toString();
                        ToastUtil.openVillageFriend(activity, areaCode);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // The bridge stores the page's certifications under the "categories" key. The
                // local circleId shadows the field used for blocking.
                case 35: // 我村出品
                    try {
                        String circleId = msg.getData().getString("areaCode");
                        String areaName = msg.getData().getString("areaName");
                        String categories = msg.getData().getString("categories");
                        ToastUtil.openCunChuPin(activity, "我村出品", circleId, areaName, categories);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // Shows the loading dialog, then fetches the user's party-member detail and
                // dismisses the dialog on any result. The friend home opens with "1" when
                // partyMember has a non-empty name and "0" otherwise. On an error code nothing
                // opens.
                case 36: // 好友圈(前往详情)
                    String userId = msg.getData().getString("userid");
                    showDialog();
                    PartyMemberApi.getPartyMemberDetail(userId, new ResultCallback() {
                        @Override
                        public void onResult(int errCode, JSONObject result, String msg, int page) {
                            dismissDialog();
                            if (errCode == 0) {
                                try {
                                    JSONObject json = result.getJSONObject("partyMember");
                                    if (StringUtils.isEmpty(json.getString("name"))) {
                                        ToastUtil.openVillageFriendHome(activity, userId, "0");
                                    } else {
                                        ToastUtil.openVillageFriendHome(activity, userId, "1");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                    break;
                // Stores the alias on the inner web view first, so later header taps and
                // onPageLoaded see it, then rebuilds the header buttons.
                case 37:// 设置标题栏菜单
                    try {
                        String alias = msg.getData().getString("alias");
                        webView.getWebView().setAlias(alias);
                        updateHeaderButtons(alias);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Each method only packs its arguments into a Message and posts it to the handler. A single
     * value goes in obj; several values go in the data Bundle. getUserId is the one method that
     * answers the page directly, with a return value.
     */
    private class JsBridge {

        @JavascriptInterface
        public void loginPage() {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void sendReplyCount(String value) {
            // value is the JSON text that case 0 parses for the count, title, subhead and image.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void getUserInfo() {
            Message msg = new Message();
            msg.what = 11;
            handler.sendMessage(msg);
        }

        /**
         * javascript:putAsset() 土地流转 录入
         */
        @JavascriptInterface
        public void putAsset() {
            Message msg = new Message();
            msg.what = 12;
            handler.sendMessage(msg);
        }

        /**
         * 土地流转 编辑、浏览
         */
        @JavascriptInterface
        public void modifyAsset(String value) {
            Message msg = new Message();
            msg.what = 13;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        /**
         * 土地流转 删除
         *
         * @param value infoId
         */
        @JavascriptInterface
        public void removeAsset(String value) {
            // value is the asset id that case 21 deletes without asking.
            Message msg = new Message();
            msg.what = 21;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        /**
         * 村务管理  录入
         */
        @JavascriptInterface
        public void put2cun() {
            Message msg = new Message();
            msg.what = 14;
            handler.sendMessage(msg);
        }

        /**
         * 村务管理 编辑
         */
        @JavascriptInterface
        public void modify2cun(String value) {
            Message msg = new Message();
            msg.what = 15;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        /**
         * 村务管理 点击投票
         */
        @JavascriptInterface
        public void showVote() {
            Message msg = new Message();
            msg.what = 16;
            handler.sendMessage(msg);
        }

        /**
         * 村务管理 删除
         */
        @JavascriptInterface
        public void remove2cun(String value) {
            // value becomes currentInfoId, which the confirmation in case 17 deletes.
            Message msg = new Message();
            msg.what = 17;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        /**
         * 村务管理 分享
         */
        @JavascriptInterface
        public void share2cun(String value) {
            Message msg = new Message();
            msg.what = 18;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        /**
         * 土地流转 分享
         */
        @JavascriptInterface
        public void shareAsset(String value) {
            Message msg = new Message();
            msg.what = 19;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showList() {
            Message msg = new Message();
            msg.what = 20;
            handler.sendMessage(msg);
        }

        /**
         * 村民议事
         */
        @JavascriptInterface
        public void showVillagerMeeting(String areaCode) {
            Message msg = new Message();
            msg.what = 22;
            msg.obj = areaCode;
            handler.sendMessage(msg);
        }

        /**
         * 议事管理
         */
        @JavascriptInterface
        public void showMeetingManager(String areaCode) {
            Message msg = new Message();
            msg.what = 23;
            msg.obj = areaCode;
            handler.sendMessage(msg);
        }

        /**
         * 民情记录
         */
        @JavascriptInterface
        public void showMinQing(String areaCode) {
            Message msg = new Message();
            msg.what = 24;
            handler.sendMessage(msg);
        }

        /**
         * 村务公开：录入
         */
        @JavascriptInterface
        public void put2affairs() {
            Message msg = new Message();
            msg.what = 25;
            handler.sendMessage(msg);
        }

        /**
         * 村务公开：编辑
         */
        @JavascriptInterface
        public void modify2affairs(String value) {
            Message msg = new Message();
            msg.what = 26;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        /**
         * 在加载指定页面前，获取当前社区码
         */
        @JavascriptInterface
        public void getAreaCode(String value) {
            // Delivers the page's area code to case 27, which re-fetches groups for a logged-in
            // user.
            Message msg = new Message();
            msg.what = 27;
            msg.obj = value;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void toMyselflist() {
            Message msg = new Message();
            msg.what = 28;
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void recordlist() {
            Message msg = new Message();
            msg.what = 29;
            handler.sendMessage(msg);
        }

        /**
         * 获取userId
         */
        @JavascriptInterface
        public String getUserId() {
            // Runs on the bridge thread and returns the id straight to the calling script, without
            // going through the handler.
            String userId = AppApplication.getUserId();
            return userId;
        }

        @JavascriptInterface
        public void showRegister() {
            Message msg = new Message();
            msg.what = 30;
            handler.sendMessage(msg);
        }

        /**
         * @param addUserId 信息发布者的用户id
         */
        @JavascriptInterface
        public void getInfoUserId(String addUserId, String circleId, String areaCode) {
            // getData creates the Bundle on first use, so all three puts go into one Bundle that
            // case 31 reads back by the same keys.
            Message msg = new Message();
            msg.what = 31;
            msg.getData().putString("adduserid", addUserId);
            msg.getData().putString("circleId", circleId);
            msg.getData().putString("areaCode", areaCode);
            handler.sendMessage(msg);
        }

        /**
         * 我也评论
         */
        @JavascriptInterface
        public void IwantToComment(String infoid, String replyid, String userNick) {
            Message msg = new Message();
            msg.what = 32;
            msg.getData().putString("infoid", infoid);
            msg.getData().putString("replyid", replyid);
            msg.getData().putString("userNick", userNick);
            handler.sendMessage(msg);
        }

        /**
         * 获取到 webview 中的 infoId
         */
        @JavascriptInterface
        public void getInfoId(String infoId) {
            // Answers the getInfoId() request made from the action menu. Case 33 decides whether
            // to edit or delete based on pendingAction.
            Message msg = new Message();
            msg.what = 33;
            msg.obj = infoId;
            handler.sendMessage(msg);
        }

        /**
         * 好友圈
         */
        @JavascriptInterface
        public void showVillageFriend(String areaCode) {
            Message msg = new Message();
            msg.what = 34;
            msg.obj = areaCode;
            handler.sendMessage(msg);
        }

        /**
         * 我村出品
         *
         * @param areaCode       区域码
         * @param areaName       区域名称
         * @param certifications 分类
         */
        @JavascriptInterface
        public void showWoCunChuPin(String areaCode, String areaName, String certifications) {
            // The certifications argument is stored under "categories", the key case 35 reads.
            Message msg = new Message();
            msg.what = 35;
            msg.getData().putString("areaCode", areaCode);
            msg.getData().putString("areaName", areaName);
            msg.getData().putString("categories", certifications);
            handler.sendMessage(msg);
        }

        /**
         * 好友圈头像点击(前往详情)
         *
         * @param userId 要跳转个人主页的用户id
         */
        @JavascriptInterface
        public void showVillageFriendHome(String userId) {
            // The user id travels in the Bundle because case 36 captures it for the detail request
            // callback.
            Message msg = new Message();
            msg.what = 36;
            msg.getData().putString("userid", userId);
            handler.sendMessage(msg);
        }

        /**
         * 设置标题栏菜单
         */
        @JavascriptInterface
        public void showMenu(String alias) {
            // The alias is applied in case 37, which stores it on the inner web view and rebuilds
            // the header.
            Message msg = new Message();
            msg.what = 37;
            msg.getData().putString("alias", alias);
            handler.sendMessage(msg);
        }
    }
}
