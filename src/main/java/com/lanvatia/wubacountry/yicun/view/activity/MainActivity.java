/*
 * Builds and drives the app's five-tab home screen, with a pager of messages, services, feed, Q&A
 * and profile pages under a shared header and tab bar. Startup runs through onCreate, then init,
 * location and SDK setup. A notification-settings check then leads through the activity popup, the
 * startup ad and the area-switch prompt, each falling through to the next when it has nothing to
 * show. App-wide integer codes from the custom EventBus arrive in handleMessage, which switches
 * pages, updates message badges, logs into chat or forces a logout. Session and position state
 * live in the static UserSession, which several callbacks here read and overwrite.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.ui.page.TUIConversationFragment;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationListLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.commlib.common.model.eventbean.RefreshToTopEvent;
import com.lanvatia.commlib.common.view.fragment.AllServiceFragment;
import com.lanvatia.commlib.data.manager.SessionManager;
import com.lanvatia.commlib.footprint.ChatNavigator;
import com.lanvatia.commlib.footprint.FootPrintRecorder;
import com.lanvatia.commlib.footprint.JPushHelper;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.commlib.fragment.UserSpaceFragment;
import com.lanvatia.commlib.question.view.fragment.XiangZhiMainNewFragment;
import com.lanvatia.commlib.widget.LogoHeadrView;
import com.lanvatia.commlib.zone.model.ActivityListBean;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ActivityManager;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.MessageStore;
import com.lanvatia.nflib.listener.StateListener;
import com.lanvatia.nflib.location.GeocodeHelper;
import com.lanvatia.nflib.location.LocationCallback;
import com.lanvatia.nflib.location.LocationHelper;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.model.NfMessage;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.wubacountry.yicun.model.eventbean.LocationGetInfo;
import com.lanvatia.nflib.model.eventbean.LoginOutEvent;
import com.lanvatia.nflib.model.eventbean.LoginSuccessEvent;
import com.lanvatia.nflib.model.eventbean.RouterHostEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.NetworkUtils;
import com.lanvatia.nflib.utils.PermissionUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.TabBar;
import com.lanvatia.nflib.widget.msgtipsdropview.WaterDrop;
import com.lanvatia.nflib.widget.msgtipsdropview.WaterDropManager;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.chat.activity.TuiChatHomeActivity;
import com.lanvatia.wubacountry.chat.im.ChatInitializer;
import com.lanvatia.wubacountry.chat.im.ChatSession;
import com.lanvatia.wubacountry.chat.model.UserInfoModel;
import com.lanvatia.wubacountry.chat.utils.ChatUtils;
import com.lanvatia.wubacountry.common.manager.CacheManager;
import com.lanvatia.wubacountry.home.contract.BannerContract;
import com.lanvatia.wubacountry.messaging.IMManager;
import com.lanvatia.wubacountry.presenter.BannerPresenter;
import com.lanvatia.wubacountry.main.ui.adapter.HomePagerAdapter;
import com.lanvatia.wubacountry.home.index.HomeBeautyFragment;

import permissions.dispatcher.RuntimePermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.tablemanager.Connector;

/**
 * Acts as the Handler callback for the custom bus codes, the drop listener for the badge bubbles,
 * the header's state listener and the banner view that BannerPresenter reports back to.
 */
@RuntimePermissions
@Route(path = "/commapp/main")
public class MainActivity extends BaseActivity implements Handler.Callback, WaterDrop.OnDropListener, StateListener, BannerContract.View {
    private static final String TAG = MainActivity.class.getSimpleName();
    private LogoHeadrView headerView;

    /**
     * Holds one page per tab; user swiping is disabled in initView, so only switchPage moves it.
     */
    private ViewPager2 viewPager;
    public HomePagerAdapter pagerAdapter;
    private TabBar tabBar;

    /**
     * Tab order must match the order of fragments added in initView and the indices used by
     * switchPage.
     */
    public static String[] tabTitles = new String[]{"消息", "服务", "动态", "问答", "我的"};
    /**
     * Parallel to tabTitles: icon i belongs to title i.
     */
    private int[] tabIcons = new int[]{
            R.drawable.tab_index_btn, R.drawable.tab_country_btn, R.drawable.tab_put_btn, R.drawable.tab_discover_btn, R.drawable.tab_home_btn
    };

    /**
     * Index equals tab position: 0 conversations, 1 services, 2 feed, 3 Q&A, 4 profile.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Compared in switchPage: a request for the page already shown becomes a refresh-to-top event
     * instead of a page change.
     */
    private int currentPage = 0;

    /**
     * Snapshot of user type plus appViewKey taken in init; onNewIntent rebuilds the tab bar when
     * the live value differs. It is static, so it outlives this instance.
     */
    private static String userKey;
    private LocationHelper locationHelper;
    private Activity activity;
    LinearLayout tabBarContainer;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Created inside initView through createConversationFragment; forceLogout, loginToIm,
     * refreshBanner and the badge updates all write into it.
     */
    private TUIConversationFragment conversationFragment;
    /**
     * BannerPresenter built in onCreate; initData asks it to load, and it calls refreshBanner with
     * the result.
     */
    private BannerPresenter bannerAdapter;
    private int lastPage = -1;

    /**
     * Reads "pageidex" (-1 when absent) and switches only to a different page, so an intent naming
     * the current tab does not fire a refresh-to-top. The push fields are then always forwarded:
     * "type" and "id" may be null, and "params" is passed only when non-empty, otherwise null.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int indexpage = intent.getIntExtra("pageidex", -1);
        if (indexpage != -1 && currentPage != indexpage) {
            switchPage(indexpage);
        }
        String pushParam = null;
        String router = intent.getStringExtra("type");
        String id = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(intent.getStringExtra("params"))) {
            pushParam = intent.getStringExtra("params");
        }
        AccountNavigator.handlePush(router, id, pushParam);
    }

    /**
     * Type 0 warns about no connection, type 1 stays silent, and any other value shows the
     * mobile-data notice.
     */
    private void checkNetwork() {
        int type = NetworkUtils.getNetworkType();
        if (type == 0) {
            ToastUtils.show("没有网络连接");
        } else if (type != 1) {
            ToastUtils.show("正在使用3G/4G网络");
        }
    }

    /**
     * Returns at once when notifications are already enabled; otherwise a dialog offers to open
     * the notification settings, and cancelling does nothing.
     */
    private void checkNotificationPermission() {
        if (PermissionUtils.isNotificationEnabled(this)) {
            return;
        }
        AlertDialogHelper.confirm(this, "您尚未打开应用的通知权限，请前往设置打开，以免影响您的消息接收", "去修改", "取消", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                PermissionUtils.openNotificationSettings(mContext);
            }
        }).show();
    }

    /**
     * Three outcomes: no token means no check; a token without a mobile number only reapplies the
     * stored area id; otherwise the server state decides. State "2" toasts and forces a logout,
     * and any other state saves the returned data as the user. A non-zero error code is ignored,
     * and parse exceptions are only printed.
     */
    private void checkAccountFrozen() {
        if (StringUtils.isEmpty(UserSession.getToken())) {
            return;
        }
        String mobile = UserSession.getMobile();
        if (StringUtils.isEmpty(mobile)) {
            BaseApplication.onAreaChanged(UserSession.getAreaId());
            return;
        }
        ResumeApi.getUserState(mobile, new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject result, String msg, int id) {
                if (errorCode == 0) {
                    try {
                        JSONObject data = result.getJSONObject("result");
                        String state = data.getString("state");
                        if ("2".equals(state)) {
                            ToastUtils.show("该用户已被冻结");
                            forceLogout();
                        } else {
                            BaseApplication.saveUser(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The teardown is posted through a new Handler rather than run inline, so it runs after the
     * current callback returns. All steps share one try block, so an exception stops the rest.
     * Code 10006 reaches this activity's handleMessage, which selects tab 0, while the final step
     * here switches to tab 2.
     */
    private void forceLogout() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageStore.resetAllCounts();
                    JPushHelper.deleteAlias();
                    AppApplication.clearUserData();
                    IMManager.getInstance().logout();
                    EventBusUtils.post(new MessageDotEvent());
                    EventBusUtils.post(new LoginOutEvent());
                    if (conversationFragment != null) {
                        conversationFragment.setEmptyVisibility(View.VISIBLE);
                    }
                    SessionManager.getInstance().clear(activity);
                    EventBus.getInstance().post(10006);
                    EventBusUtils.post(new RouterHostEvent(0));
                    // Clears both social platform authorizations; the listener ignores every
                    // result.
                    UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, shareAuthListener);
                    UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, shareAuthListener);
                    switchPage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Needs a street, so it returns early while UserSession.position is still the blank entity
     * from init. On success it stores the county code and id, then compares them with the first
     * four characters of the user's area id. For example, area "37010203" gives "3701", and a
     * returned "3702" opens the switch dialog. An empty returned code stops before the comparison.
     */
    private void checkCountryArea(PositionEntity localEntity) {
        if (localEntity == null || StringUtils.isEmpty(localEntity.street)) {
            return;
        }
        AddressApi.getStreetArea(localEntity.district, localEntity.street, new NetCallback() {
            @Override
            public void onResponse(int errorCode, JSONObject res, String msg, int id) {
                if (errorCode == 0) {
                    String areaCode = res.getString("orgAreacode");
                    String countryID = res.getString("id");
                    UserSession.position.countryCode = areaCode;
                    UserSession.position.countryID = countryID;
                    String code = StringUtils.left(UserSession.getAreaId(), 4);
                    if (StringUtils.isEmpty(areaCode)) {
                        return;
                    }
                    if (!code.equals(areaCode)) {
                        showAreaSwitchDialog(mContext, localEntity);
                    }
                }
            }
        });
    }

    /**
     * Expects a non-null entity. Looks the district up at level "3"; on success it posts a sticky
     * LocationGetInfo(true), so subscribers registered later still receive it, and stores the
     * district code and id on the shared position.
     */
    private void fetchDistrictCode(PositionEntity localEntity) {
        if (!StringUtils.isEmpty(localEntity.district)) {
            AddressApi.getAreaByName(localEntity.district, "3", new NetCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject res, String msg, int id) {
                    if (errorCode == 0) {
                        EventBusUtils.postSticky(new LocationGetInfo(true));
                        String districtCode = res.getString("orgAreacode");
                        String districtID = res.getString("id");
                        UserSession.position.districtCode = districtCode;
                        UserSession.position.districtID = districtID;
                    }

                }
            });
        }
    }

    /**
     * Registered with the chat conversation manager in loadUnreadCount and removed in onDestroy;
     * loadUnreadCount also feeds it the initial total on the UI thread.
     */
    private final V2TIMConversationListener unreadListener = new V2TIMConversationListener() {
        @Override
        public void onTotalUnreadMessageCountChanged(long unreadCount) {
            String badge = "" + unreadCount;
            int type = unreadCount < 100L ? -1 : unreadCount == 100L ? 0 : 1;
        }
    };


    /**
     * Every code registered here has a case in handleMessage. A new code needs a case there too,
     * or the default branch just returns false.
     */
    private void registerMessageCodes() {
        EventBus.getInstance().register(this,
                10000,
                10006,
                10008,
                10007,
                10009,
                10012,
                10037,
                10015,
                10023,
                10010,
                10020,
                10043,
                10044,
                10021,
                10026,
                10017,
                10022,
                10036,
                10002,
                10039,
                10038);
    }

    /**
     * 检查提示消息
     */
    private void checkNotifySetting() {
        // Once the cache check reports loaded, the popup chain starts, except on the first-show
        // flag or set_notify 3. In that case the flag is cleared and nothing is shown, so the
        // chain begins on a later launch. Uses the activity field, which init sets first.
        CacheManager.getInstance().check(activity, false);
        CacheManager.getInstance().setListener(new CacheManager.Listener() {
            @Override
            public void onLoaded() {
                int set = PreferenceHelper.getInstance().getIntPref("set_notify", 0);
                if (PreferenceHelper.isFirstShowDialog() || set == 3) {
                    PreferenceHelper.setFirstShowDialog(false);
                    return;
                }

                showActivityPopup();
            }
        });
    }

    /**
     * Creates a fresh TabBar inside tabBarContainer; onNewIntent empties the container before
     * calling this again so two bars are not stacked.
     */
    private void setupTabBar() {
        tabBar = new TabBar(this);
        tabBar.setup(tabTitles, tabIcons, tabBarContainer);
        tabBar.setOnTabSelectListener(new TabBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Header mode per tab: search on 0, address on 1, share on 3, no controls on 2 and
                // 4.
                switch (position) {
                    case 0: {
                        headerView.showSearch();
                    }
                    break;
                    case 1:
                        headerView.showRightAddress();
                        break;
                    case 2:
                        headerView.hideControls();
                        break;
                    case 3:
                        headerView.showShare();
                        break;
                    case 4:
                        headerView.hideControls();
                        break;
                }
                // Runs after the header change; tapping the selected tab again produces a
                // RefreshToTopEvent.
                switchPage(position);
            }
        });
    }

    /**
     * Runs only when logged in. The chat user id is the mobile number, and the signature is
     * generated locally by ChatUtils. On success, auto-login is enabled and the conversation list
     * is refreshed with isShowEmpty recomputed. Login errors are ignored. The unread-count
     * listener is attached right away, without waiting for the login result.
     */
    private void loginToIm() {
        if (!UserSession.isLogin()) {
            return;
        }
        if (conversationFragment != null)
            conversationFragment.setEmptyVisibility(View.GONE);
        IMManager.getInstance().start();
        UserInfoModel.getInstance().setUserId(UserSession.getMobile());
        String localSig = ChatUtils.genUserSig(UserSession.getMobile());
        UserInfoModel.getInstance().setUserSig(localSig);
        ChatSession.login(UserSession.getMobile(), localSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                UserInfoModel.getInstance().setAutoLogin(true);
                if (conversationFragment != null) {
                    if (conversationFragment.getArguments() != null) {
                        Bundle argument = conversationFragment.getArguments();
                        argument.putBoolean("isShowEmpty", !UserSession.isLogin());
                        conversationFragment.setArguments(argument);
                    }
                    conversationFragment.refresh();
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
        loadUnreadCount();
    }


    /**
     * Order matters. activity is set before anything that uses it, and initView must run before
     * handleIntent because switchPage dereferences tabBar and viewPager. A fresh PositionEntity is
     * placed in UserSession before location starts, so readers see empty fields rather than a
     * previous position.
     */
    private void init() {
        this.activity = this;
        userKey = PreferenceHelper.getInstance().getUserType() + AppApplication.appViewKey;
        // Keeps the current websiteCode as the default when nothing is stored under "website".
        ApiUrls.websiteCode = PreferenceHelper.getInstance().getString("website", ApiUrls.websiteCode);
        UserSession.position = new PositionEntity();
        initView();
        registerMessageCodes();
        checkNotifySetting();
        JPushHelper.setAlias();
        checkNetwork();
        MainPermissionHelper.requestPermissions(this);
        ChatInitializer.init(this);
        checkNotificationPermission();
        MobclickAgent.setScenarioType(activity, MobclickAgent.EScenarioType.E_UM_NORMAL);
        checkAccountFrozen();
        //通过推送打开的消息处理
        handleIntent(getIntent());
        FootPrintRecorder.getInstance().checkSchedule(true, this);
        loginToIm();
    }

    /**
     * Called on every onResumeFragments and on each RouterHostEvent, so banners reload after
     * resumes, logins and logouts.
     */
    private void initData() {
        bannerAdapter.loadBanners();
    }

    /**
     * An offscreen limit of 4 keeps all five pages alive, because the current page plus four
     * neighbours covers every tab. Drag and recover ranges for the badge bubbles are both set to
     * 150.
     */
    private void initView() {
        headerView = findViewById(R.id.logo_header_view);
        headerView.setActivity(this);
        headerView.showSearch();
        tabBarContainer = findViewById(R.id.tabbar_container);
        viewPager = findViewById(R.id.view_pager);
        fragments.add(createConversationFragment());
        fragments.add(new AllServiceFragment());
        fragments.add(new HomeBeautyFragment());
        fragments.add(XiangZhiMainNewFragment.newInstance(true));
        fragments.add(new UserSpaceFragment());
        pagerAdapter = new HomePagerAdapter(this);
        pagerAdapter.setFragments(fragments);

        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
        setupTabBar();
        WaterDropManager.getInstance().init(this);
        WaterDropManager.getInstance().setDragRange(150);
        WaterDropManager.getInstance().setRecoverRange(150);
    }

    /**
     * Passed to deleteOauth during forceLogout; every callback is empty, so authorization-removal
     * results have no effect.
     */
    private UMAuthListener shareAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };


    /**
     * Declares the permission set for the PermissionsDispatcher processor; the request itself
     * starts from init through MainPermissionHelper, and this body does nothing.
     */
    @permissions.dispatcher.NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO"})
    public void requestPermissions() {

    }

    /**
     * 启动时广告
     */
    private void showStartupAd() {
        // Takes the city code from the user's area id, falling back to the stored "citycode" and
        // then to the default city code. Every path that shows no ad ends in checkCountryArea, so
        // the ad page and the area-switch prompt replace each other in this chain.
        String cityCode = StringUtils.getCityCode(UserSession.getAreaId());
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        }
        if (!StringUtils.isEmpty(cityCode)) {
            NflibApi.getStartupAd("2", cityCode, new NetCallback() {
                @Override
                public void onResponse(int errorCode, JSONObject res, String msg, int requestId) {
                    if (errorCode == 0) {
                        if (res.isEmpty()) {
                            checkCountryArea(UserSession.position);
                        } else {
                            JSONArray list = res.getJSONArray("list");
                            if (list.size() > 0) {
                                // Only the first ad and its first cover image are used; a missing
                                // image or an empty id falls back to the area check.
                                JSONObject data = (JSONObject) list.get(0);
                                JSONArray imgArray = data.getJSONArray("coverimg");
                                String imgUrl = "";
                                if (imgArray.size() > 0) {
                                    imgUrl = imgArray.getString(0);
                                }
                                final String title = data.getString("title");
                                final String id = data.getString("id");
                                if (StringUtils.isEmpty(imgUrl) || id.equals("")) {
                                    checkCountryArea(UserSession.position);
                                } else {
                                    final String url = imgUrl;
                                    // The ad page opens only after Glide delivers the image; its
                                    // id is saved under ad_record_id just before opening.
                                    Glide.with(mContext)
                                            .load(imgUrl)
                                            .into(new SimpleTarget<Drawable>() {
                                              @Override
                                              public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                  PreferenceHelper.getInstance().putString("ad_record_id", id);
                                                  QuestionRouter.openAd(MainActivity.this, url, id, title);
                                                  overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
                                              }
                                          });
                                }
                            } else {
                                checkCountryArea(UserSession.position);
                            }
                        }
                    } else {
                        checkCountryArea(UserSession.position);
                    }
                }
            });
        } else {
            checkCountryArea(UserSession.position);
        }
    }

    /**
     * Shows the activity page at most once per user per day, using a preference keyed by user id
     * and date. No user id, an already-marked day, a request error or an empty list each fall
     * through to showStartupAd.
     */
    private void showActivityPopup() {
        final String userId = UserSession.getUserId();
        final String date = StringUtils.today();
        if (StringUtils.isEmpty(userId) || PreferenceHelper.getInstance().isCunyouxishi(userId, date)) {
            showStartupAd();
            return;
        }
        MenuApi.getActivityList(date, "", userId, "1", "1", new NetTypedCallback<ActivityListBean>() {
            @Override
            public void onResult(int errorCode, ActivityListBean result, String msg, int id) {
                if (errorCode != 0) {
                    showStartupAd();
                    return;
                }
                List<DetailActivities> list = result.list;
                if (list != null && list.size() > 0) {
                    // Marked before opening, so a second call on the same day goes straight to the
                    // startup ad.
                    PreferenceHelper.getInstance().setCunyouxishi(userId, date, true);

                    // Opens the ad page with no image, the fixed id "cunyouxishi" and the greeting
                    // "<nickname>, you have a New Year greeting to claim!".
                    QuestionRouter.openAd(MainActivity.this, "", "cunyouxishi", UserSession.getNickname() + "，您有一份新年祝福待领取!");
                    overridePendingTransition(R.anim.activity_alph_in, R.anim.activity_alph_out);
                } else {
                    showStartupAd();
                }
            }
        });


    }

    /**
     * 切换区域提示
     */
    private void showAreaSwitchDialog(Context context, final PositionEntity currentEntity) {
        // Limits the prompt to once per day of the month. A stored 5 with today the 5th returns;
        // on the 6th it stores 6 and shows. Only the day number is kept, so the same date in the
        // next month also counts as already shown.
        boolean changed = false;
        if (PreferenceHelper.getInstance().getIntPref("day", 0) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            changed = true;
            PreferenceHelper.getInstance().putInt("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }
        if (!changed) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context, 3);
        // The message reads "The system located you in <street>; switch?". Confirm opens the
        // SelectArea page and cancel does nothing.
        dialog.setMessage("系统已定位到您在" + currentEntity.street + ",是否切换");

        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                AppRouter.openPage(mContext, "SelectArea", "选择地址", true);
            }
        });
        dialog.setNegativeButton("取消", new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * 切换页面
     *
     * @param type 0|消息 1|服务 2|动态 3|问答 4|我的
     */
    private void switchPage(int type) {
        // Updates the tab bar and pager together, without animation, so the two stay in step.
        if (type != currentPage) {
            this.currentPage = type;
            tabBar.select(currentPage);
            viewPager.setCurrentItem(currentPage, false);
        } else {
            EventBusUtils.post(new RefreshToTopEvent());
        }
    }


    /**
     * BannerContract callback. A tap opens the banner's url and passes the banner's id where the
     * title goes.
     */
    @Override
    public void refreshBanner() {
        conversationFragment.updateBannerCon(bannerAdapter.getBanners(), new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                String url = bannerAdapter.getBanners().get(position).url;
                String title = bannerAdapter.getBanners().get(position).id;
                QuestionRouter.openBanner(MainActivity.this, url, title);
            }
        });
    }

    /**
     * Forwards adPixels only when the normal flag flips, so repeated reports of the same state do
     * not redo the tab bar layout.
     */
    @Override
    public void onStateChanged(boolean normal, int adPixels) {
        if (tabBar.normalState != normal) {
            tabBar.normalState = normal;
            tabBar.updateState(adPixels);
        }
    }

    /**
     * 定位
     */
    public void startLocation() {
        // Success replaces UserSession.position with the located entity, starts a reverse geocode
        // and stores the level "2" city id and code in preferences. It then resolves the district
        // code. A failure leaves the blank position from init in place.
        locationHelper = LocationHelper.create(MainActivity.this.getApplicationContext(), false);
        locationHelper.start(new LocationCallback() {
            @Override
            public void onLocated(PositionEntity location) {
                UserSession.position = location;
                GeocodeHelper geocodeHelper = new GeocodeHelper(MainActivity.this.getApplicationContext());
                geocodeHelper.reverseGeocode(location.latitue, location.longitude);
                //更改定位城市
                AddressApi.getAreaByName(location.city, "2", new NetCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject res, String msg, int id) {
                        if (errorCode == 0) {
                            String cityCode = res.getString("id");
                            PreferenceHelper.getInstance().setLocationCityId(cityCode);
                            String locationCode = res.getString("orgAreacode");
                            PreferenceHelper.getInstance().putString("location_city_code", locationCode);
                        }
                    }
                });
                fetchDistrictCode(UserSession.position);
            }

            @Override
            public void onFailed(PositionEntity location) {

            }
        });
    }

    /**
     * Builds the conversation page with four local system entries ahead of the chat list.
     * isShowEmpty is set from the login state, and tapping the empty view opens login only while
     * logged out.
     */
    protected TUIConversationFragment createConversationFragment() {
        conversationFragment = new TUIConversationFragment();
        Bundle argument = new Bundle();
        argument.putBoolean("isShowEmpty", !UserSession.isLogin());
        conversationFragment.setArguments(argument);
        conversationFragment.setLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.isLogin()) {
                    AppRouter.toLogin();
                }
            }
        });

        final String tip = "系统通知";
        final String dynamic = "评论点赞";
        final String people = "@我的";
        final String service = "青禾官方";
        // titles, codes and icons are index-aligned; the titles must match the strings passed to
        // showCustomMsgCount in handleMessage, because badge updates and clicks find entries by
        // title.
        String[] titles = new String[]{dynamic, people, service, tip};
        String[] codes = new String[]{"remark", "atme", "gf", "sys"};
        int[] icons = new int[]{R.mipmap.icon_msg_remark, R.mipmap.icon_msg_atme, R.mipmap.icon_msg_gf, R.mipmap.icon_msg_sys};

        ArrayList<ConversationInfo> infos = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            NfMessage msg = MessageStore.findByType(codes[i]);
            // A missing stored message, or one with time 0, becomes a placeholder with the title
            // "No new messages".
            if (msg == null || msg.getTime() == 0) {
                msg = new NfMessage();
                msg.setTitle("暂无新消息");
            }
            final ConversationInfo info = new ConversationInfo();
            info.setType(2);
            // Entries get ids nf_0 to nf_3 and conversation ids "10010" to "10013". The stored
            // time is divided by 1000, for example 1700000000000 ms becomes 1700000000. The
            // preview text travels in the message's local custom data.
            info.setId("nf_" + i);
            info.setGroup(false);
            info.setTitle(titles[i]);
            info.setAtInfoText("");
            info.setLocalAvatarId(icons[i]);
            info.setConversationId("1001" + i);
            info.setLastMessageTime(msg.getTime() / 1000);
            info.setUnRead(msg.getCount());
            V2TIMMessage m = new V2TIMMessage();
            m.setLocalCustomData(msg.getTitle());
            info.setLastMessage(m);
            infos.add(info);
        }
        ConversationInfo topic = new ConversationInfo();

        // "nfmsg" carries the four entries to the fragment in the same Bundle as isShowEmpty.
        argument.putSerializable("nfmsg", infos);
        conversationFragment.setArguments(argument);
        conversationFragment.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                // Each system entry opens its list, clears its stored count and zeroes its badge;
                // the title is the only matching key.
                if (TextUtils.equals(conversationInfo.getTitle(), dynamic)) {
                    AccountNavigator.openRemark(mContext);
                    MessageStore.clearCount("remark");
                    conversationFragment.updateCustomMsgCount(conversationInfo.getTitle(), 0, null);
                } else if (TextUtils.equals(conversationInfo.getTitle(), people)) {
                    AccountNavigator.openAtMe(mContext, "atme");
                    MessageStore.clearCount("atme");
                    conversationFragment.updateCustomMsgCount(conversationInfo.getTitle(), 0, null);
                } else if (TextUtils.equals(conversationInfo.getTitle(), service)) {
                    AccountNavigator.openMessage(mContext, "gf");
                    MessageStore.clearCount("gf");
                    conversationFragment.updateCustomMsgCount(conversationInfo.getTitle(), 0, null);
                } else if (TextUtils.equals(conversationInfo.getTitle(), tip)) {
                    AccountNavigator.openMessage(mContext, "sys");
                    MessageStore.clearCount("sys");
                    conversationFragment.updateCustomMsgCount(conversationInfo.getTitle(), 0, null);
                } else {
                    // Any other item is a real chat: chatType 2 for groups, 1 otherwise. Draft
                    // fields are added only when a draft exists, and group chats also get an
                    // avatar, a group type and the @-mention list.
                    Bundle bundle = new Bundle();
                    bundle.putInt("chatType", conversationInfo.isGroup() ? 2 : 1);
                    bundle.putString("chatId", conversationInfo.getId());
                    bundle.putString("chatName", conversationInfo.getTitle());
                    if (conversationInfo.getDraft() != null) {
                        bundle.putString("draftText", conversationInfo.getDraft().getDraftText());
                        bundle.putLong("draftTime", conversationInfo.getDraft().getDraftTime());
                    }
                    bundle.putBoolean("isTopChat", conversationInfo.isTop());
                    if (conversationInfo.isGroup()) {
                        bundle.putString("faceUrl", conversationInfo.getIconPath());
                        bundle.putString("groupType", conversationInfo.getGroupType());
                        bundle.putSerializable("atInfoList", (Serializable) conversationInfo.getGroupAtInfoList());
                    }
                    if (conversationInfo.isGroup()) {
                        TUICore.startActivity("TUIGroupChatActivity", bundle);
                    } else {
                        TUICore.startActivity("TUIC2CChatActivity", bundle);
                    }
                }

            }
        });
        return conversationFragment;
    }

    /**
     * Returns true for codes handled here, and false for the four badge codes and any unregistered
     * code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        switch (msg.what) {
            // Reruns the logged-in setup: push alias, chat navigator reload, chat login, banner
            // refresh, then login and router-host events.
            case 10020: {
                JPushHelper.setAlias();
                ChatNavigator.getInstance().reload();
                loginToIm();
                bannerAdapter.refresh();
                EventBusUtils.post(new LoginSuccessEvent());
                EventBusUtils.post(new RouterHostEvent(0));
            }
            break;
            // Both codes return to the conversation tab.
            case 10006:
            case 10039:
                switchPage(0);
                break;
            case 10015:
                forceLogout();
                break;
            // Registered but consumed with no action.
            case 10026:
            case 10044:
                break;
            case 10043:
                startActivity(new Intent(this, TuiChatHomeActivity.class));
                break;
            case 10038: {
                Intent intent = new Intent(mContext, ReleaseActivity.class);
                mContext.startActivity(intent);
            }
            break;
            // Each badge code refreshes one system entry by title, then updates the message dots;
            // the titles must equal those in createConversationFragment.
            case 10017: {
                showCustomMsgCount("remark", "评论点赞");
                EventBusUtils.post(new MessageDotEvent());
                result = false;
            }
            break;
            case 10002: {
                showCustomMsgCount("sys", "系统通知");
                EventBusUtils.post(new MessageDotEvent());
                result = false;
            }
            break;
            case 10022: {
                showCustomMsgCount("atme", "@我的");
                EventBusUtils.post(new MessageDotEvent());
                result = false;
            }
            break;
            case 10036: {
                showCustomMsgCount("gf", "青禾官方");
                EventBusUtils.post(new MessageDotEvent());
                result = false;
            }
            break;
            // Tells the user the account was logged in on another phone and to change the password
            // if that was not them. Only a confirm button is set, and it forces a logout.
            case 10023: {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, 2);
                confirmDialog.setPositiveButton("确认", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        forceLogout();
                    }
                });
                confirmDialog.setMessage("你的用户当前在其他手机上登录，若不是本人请及时修改密码。");
                confirmDialog.show();
            }
            break;
            // Same frozen-account handling as the state check in checkAccountFrozen.
            case 10021: {
                ToastUtils.show("该用户已被冻结");
                forceLogout();
            }
            break;
            // These codes only trigger a message-dot refresh.
            case 10000:
            case 10007:
            case 10008:
            case 10009:
            case 10010:
            case 10012:
            case 10037:
                EventBusUtils.post(new MessageDotEvent());
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


    /**
     * Storage and location each have a denied and a never-ask handler, and both handlers of a pair
     * show the same toast.
     */
    @permissions.dispatcher.OnPermissionDenied({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void onStoragePermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied_file));
    }


    @permissions.dispatcher.OnNeverAskAgain({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void onStoragePermissionNeverAsk() {
        ToastUtils.show(this, getString(R.string.permission_denied_file));
    }

    @permissions.dispatcher.OnPermissionDenied({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    public void onLocationPermissionDenied() {
        ToastUtils.show(this, getString(R.string.permission_denied_location));
    }

    @permissions.dispatcher.OnNeverAskAgain({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    public void onLocationPermissionNeverAsk() {
        ToastUtils.show(this, getString(R.string.permission_denied_location));
    }

    /**
     * Runs after init and startLocation in onCreate. It initializes the Umeng share API, Bugly
     * crash reporting with the app id string, the LitePal database and push.
     */
    protected void initSdks() {
        //init umeng
        UMShareAPI.get(this);
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_app_id), false);
        //初始化LitePal数据库
        Connector.getDatabase();
        JPushHelper.init();
    }

    /**
     * Only request 1 with RESULT_OK is handled: result_type 1 opens result_string as a link, and
     * other types are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    if (bundle.getInt("result_type") == 1) {
                        String link = bundle.getString("result_string");
                        QuestionRouter.openLink(mContext, link);
                    } else {
                        bundle.getInt("result_type");
                    }
                }
            }
        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * it.
     */
    private long lastBackPressTime = 0;

    /**
     * A second press within 1000 ms exits. Presses at 5000 and 5800 ms differ by 800 and exit;
     * 5000 and 6200 differ by 1200, so the hint shows again and the time resets. Exiting
     * unregisters the code bus and stops location first.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 1000) {
            ToastUtils.show("再按一次退出应用");
            lastBackPressTime = currentTime;
        } else {
            EventBus.getInstance().unregister(this);
            if (locationHelper != null) locationHelper.stop();
            ActivityManager.getInstance().exitApp(activity);
        }
    }

    /**
     * No stored message leaves the badge unchanged; otherwise the entry under title gets the
     * stored count and title.
     */
    protected void showCustomMsgCount(String code, String title) {
        NfMessage msg = MessageStore.findByType(code);
        if (msg == null) {
            return;
        }
        conversationFragment.updateCustomMsgCount(title, msg.getCount(), msg.getTitle());
    }

    /**
     * Removing the listener before adding it keeps repeated logins from registering it twice. The
     * initial total is then fetched and delivered on the UI thread, and fetch errors are ignored.
     */
    private void loadUnreadCount() {
        V2TIMManager.getConversationManager().removeConversationListener(unreadListener);
        V2TIMManager.getConversationManager().addConversationListener(unreadListener);
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {

            @Override
            public void onSuccess(final Long aLong) {
                MainActivity.this.runOnUiThread(() -> unreadListener.onTotalUnreadMessageCountChanged(aLong));
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }


    /**
     * The layout must be set before init, which looks up views. The presenter exists before
     * onResumeFragments and code 10020 use it. Location starts after init has placed a blank
     * position, so its result replaces that entity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        EventBusUtils.register(this);
        bannerAdapter = new BannerPresenter(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        init();
        startLocation();
        initSdks();
    }

    /**
     * Undoes the registrations from onCreate and loadUnreadCount and stops location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        EventBus.getInstance().unregister(this);
        if (locationHelper != null) locationHelper.stop();
        V2TIMManager.getConversationManager().removeConversationListener(unreadListener);
    }

    /**
     * Handles push extras as a cold start does. If the user type or appViewKey changed, the tab
     * bar is rebuilt in an emptied container and the pager returns to tab 0. Exceptions are only
     * printed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //通过推送打开的消息处理
        handleIntent(intent);
        try {
            if (!userKey.equals(PreferenceHelper.getInstance().getUserType() + AppApplication.appViewKey)) {
                userKey = PreferenceHelper.getInstance().getUserType() + AppApplication.appViewKey;
                if (tabBarContainer != null) {
                    tabBarContainer.removeAllViews();
                }
                setupTabBar();
                switchPage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Permission results go to MainPermissionHelper first. For request 256, a first result other
     * than PERMISSION_GRANTED (0) shows a long toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
        if (requestCode == 256 && grantResults.length > 0 && grantResults[0] != 0) {
            ToastUtil.toastLongMessage(getString(R.string.permission_tip));
        }
    }


    /**
     * Left empty; the banner presenter is created in onCreate instead.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header's area text on every resume, so an area picked on another page
        // shows on return.
        headerView.refreshAreaText();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        initData();

    }

    /**
     * forceLogout and the 10020 handler both post RouterHostEvent, so banners reload after logins
     * and logouts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByAreaStateChanged(RouterHostEvent event) {
        initData();
    }

    @Override
    public void onMsgTypeChanged(String type) {
        // Blank types are ignored; only "type_msg_all" has an effect, resetting every stored
        // message count.
        if (StringUtils.isBlank(type)) {
            return;
        }
        if ("type_msg_all".equals(type)) {
            MessageStore.resetAllCounts();
        }
    }
}
