/*
 * Application subclass that sets process-wide configuration at startup and offers static helpers
 * over the login session and stored preferences. The instance initializer sets the share-platform
 * keys and the logo resource before onCreate runs. onCreate then initialises routing, the
 * database, the crash handler and the QR library, records the instance, fills the shared static
 * config holders through initConfig, and initialises the service manager. initServices is kept
 * apart from onCreate and starts the service manager and area config when a caller chooses. The
 * static login and preference helpers forward to UserSession and PreferenceHelper, and several are
 * aliases for the same string lookup.
 */
package com.lanvatia.wubacountry.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.PlatformConfig;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.lanvatia.commlib.service.core.ServiceManager;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppInfo;
import com.lanvatia.nflib.common.ChannelConfig;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.core.AreaConfig;
import com.lanvatia.nflib.core.UrlConfig;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.wubacountry.R;

import org.litepal.LitePal;

import java.util.Arrays;
import java.util.List;

public class AppApplication extends BaseApplication {
    /**
     * Assigned in onCreate, so getInstance returns null for any code that runs before that point.
     */
    private static AppApplication instance;
    /**
     * Loaded once in initConfig from the stored "APPVIEW_KEY" preference; it is an empty string if
     * nothing was ever stored.
     */
    public static String appViewKey;

    {
        // 配置第三方分享平台
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        AppInfo.logoRes = R.mipmap.app_logo;
    }

    /**
     * Reads string resources, so it must run after the application context is attached; onCreate
     * calls it after super.onCreate and before ServiceManager.init, so the service manager sees
     * filled config holders.
     */
    private void initConfig() {
        ChannelConfig.recommendChannel = "4309_tuijianpindao";
        appViewKey = PreferenceHelper.getInstance().getString("APPVIEW_KEY", "");
        AreaConfig.defaultAddress = getResources().getString(R.string.default_address);
        AreaConfig.defaultCity = getResources().getString(R.string.default_city);
        AreaConfig.defaultLevel = "2";
        AreaConfig.defaultCityName = getResources().getString(R.string.default_city_name);
        AreaConfig.defaultAreaName = getResources().getString(R.string.default_area_name);
        AreaConfig.defaultArea = getResources().getString(R.string.default_area);
        UrlConfig.website = getResources().getString(R.string.website);
        ShareConfig.appName = "益村";
        ShareConfig.qrCodeRes = R.mipmap.app_2code;
        // The URL is concatenated from UrlConfig.baseUrl as it stands now, so a later change to
        // baseUrl does not alter the stored download URL.
        ShareConfig.setDownloadUrl(UrlConfig.baseUrl + getResources().getString(R.string.download_url));
        ShareConfig.inviteImageRes = R.mipmap.ic_invite_friends;
        ShareConfig.inputUserTip = getResources().getString(R.string.input_user_tip);
        ShareConfig.defaultAddress = getResources().getString(R.string.default_address);
        AppInfo.newsType = "villager_news";
    }

    /**
     * 初始化一些service
     */
    public static void initServices() {
        // onCreate only calls init on the service manager; starting it and initialising the area
        // config happen only when this method is called.
        ServiceManager.getInstance().start();
        AreaConfig.init();
    }

    public static AppApplication getInstance() {
        return instance;
    }


    /**
     * Any exception while parsing or starting the view intent, such as no app being able to open
     * the URI, is printed and swallowed, so the caller gets no signal that nothing opened.
     */
    public static void openBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Routing and the database are set up before the instance is published and before
        // initConfig, so they are ready for anything those later steps reach.
        ARouter.init(this);
        // 初始化数据库
        LitePal.initialize(this);
        instance = this;
        // 捕获crash日志
        Thread.setDefaultUncaughtExceptionHandler(NetException.create());
        ZXingLibrary.initDisplayOpinion(this);
        initConfig();
        ServiceManager.getInstance().init(this);
    }

    /**
     * Never returns null: if the package lookup fails, an empty PackageInfo is returned, whose
     * fields keep their defaults (versionName null, versionCode 0).
     */
    public PackageInfo getAppPackageInfo() {
        PackageInfo pi = null;

        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (pi == null) {
            pi = new PackageInfo();
        }

        return pi;
    }

    // The older screens read the session and the preferences through these (UserSession and
    // PreferenceHelper's main file hold them).
    public static boolean isLogin() {
        return UserSession.isLoggedIn();
    }

    /**
     * Only a false argument has an effect and logs the session out; true leaves the session
     * unchanged, since isLogin reads the state from UserSession.
     */
    public static void setLogin(boolean login) {
        if (!login) {
            UserSession.logout();
        }
    }

    /**
     * Stores the raw login string under "login_info" through putString, in the same preference
     * store the getters read.
     */
    public static void setLoginInfo(String loginInfo) {
        putString("login_info", loginInfo);
    }

    public static void clearUserData() {
        UserSession.logout();
    }

    public static String getAreaCode() {
        return UserSession.getAreaId();
    }

    public static String getUserName() {
        return UserSession.getUsername();
    }

    public static String getUserNick() {
        return UserSession.getNickname();
    }

    public static String getMobile() {
        return UserSession.getMobile();
    }

    public static String getAvatarUrl() {
        return UserSession.getHeadImg();
    }

    /**
     * getPref, getPreference and getPrefString all delegate here, so every one of them reads the
     * same stored value for a key.
     */
    public static String getString(String key, String defValue) {
        return PreferenceHelper.getInstance().getStringPref(key, defValue);
    }

    public static String getPref(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getPreference(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getPrefString(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void putString(String key, String value) {
        PreferenceHelper.getInstance().putStringPref(key, value);
    }

    public static void putPrefString(String key, String value) {
        putString(key, value);
    }

    public static void putValue(String key, String value) {
        putString(key, value);
    }

    /**
     * The int overload goes to putInt, so the value is stored as an int and must be read back with
     * getInt, not with getString.
     */
    public static void putValue(String key, int value) {
        putInt(key, value);
    }

    public static int getInt(String key, int defValue) {
        return PreferenceHelper.getInstance().getIntPref(key, defValue);
    }

    public static void putInt(String key, int value) {
        PreferenceHelper.getInstance().putIntPref(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceHelper.getInstance().getBooleanPref(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceHelper.getInstance().putBooleanPref(key, value);
    }

    /**
     * The user's roles in the villagers' deliberation (comma-separated, as 议事管理 read them).
     */
    public static void setUserRoles(String roles) {
        // Stored as one comma-separated string under "userroles"; getRoleList splits it back.
        putString("userroles", roles);
    }

    /**
     * Splits on commas into a fixed-size list, so add and remove on the result throw
     * UnsupportedOperationException. For example, "a,b" gives [a, b] and "a,b," gives [a, b],
     * because trailing empty parts are dropped, while an unset or empty value gives a single empty
     * string [""] rather than an empty list.
     */
    public static List<String> getRoleList() {
        return Arrays.asList(getString("userroles", "").split(","));
    }
}
