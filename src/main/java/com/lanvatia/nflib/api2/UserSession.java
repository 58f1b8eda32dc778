/*
 * Holds the signed-in user's profile, token and area settings as static state shared across the
 * process, mirrored in PreferenceHelper entries keyed mostly by PrefKeys. Most getters return an
 * in-memory copy, either a field of the lazily created UserBean or a cached string, and when that
 * copy is empty they load it from its preference entry with a default and keep it. Most setters
 * write both places. The token instead goes through CacheUtils, and logout clears preferences and
 * replaces the UserBean so later reads come from the cleared store. getAreaFlavor and
 * applyAreaFlavor turn an area code, via StringUtils.toLevelAreaCode at level 2, into a site code.
 */
package com.lanvatia.nflib.api2;

import android.text.TextUtils;

import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppConfig;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.model.UserBean;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：访问用户信息。
 * <p>
 */
public class UserSession {

    public static final int MAX_COUNT = 5;

    /**
     * Last-resort values for the getGlobalArea getters when neither the global-area nor the city
     * entry exists; volatile so a value set on one thread is seen by others.
     */
    public static volatile String defaultCityCode = "";
    public static volatile String defaultCityName = "";
    public static volatile String defaultCityId = "";
    /**
     * 当前地址
     */
    public static PositionEntity position = new PositionEntity();

    public static volatile String locationCityCode = "";
    public static volatile String locationCityId = "";
    public static volatile String locationCityName = "";


    /**
     * Default that getAreaId uses when no AREA_ID entry exists.
     */
    public static volatile String defaultAreaId = "";
    /**
     * Reached only through getCurrentUser, which creates an empty UserBean on first use; its
     * fields hold the in-memory copies that the profile getters fill from preferences.
     */
    private static volatile UserBean currentUser = null;

    /**
     * 缓存的地址
     */
    private static volatile String cachedAddress = "";
    /**
     * 缓存的区域ID
     */
    private static volatile String cachedAreaId = "";
    /**
     * 缓存的token
     */
    public static volatile String cachedToken = "";

    /**
     * Null until the matching setter or getter runs; the getters treat null and empty alike as not
     * yet loaded.
     */
    private static volatile String cachedGlobalAreaId;
    private static volatile String cachedGlobalAreaName;
    private static volatile String cachedGlobalAreaCode;

    /**
     * 当前是否已登录。
     *
     * @return 当前是否已登录。
     */
    public static boolean isLoggedIn() {
        // getUserId reloads the id from preferences when the in-memory one is empty, so replacing
        // the UserBean alone does not end the login while the USER_ID entry holds an id.
        return !StringUtils.isEmpty(getUserId());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * 是否是管理员
     *
     * @return
     */
    public static boolean isManager() {
        // Read from preferences on every call with no in-memory copy, so the result follows the
        // latest write to MANAGER_MARK; the other boolean flags below work the same way.
        return PreferenceHelper.getInstance().getBoolean(PrefKeys.MANAGER_MARK, false);
    }

    public static boolean isPartyManager() {
        return PreferenceHelper.getInstance().getBoolean(PrefKeys.MANAGER_PARTY_MARK, false);
    }

    public static boolean isTopNewsMark() {
        return PreferenceHelper.getInstance().getBoolean(PrefKeys.TOPNEWS_MARK, false);
    }

    /**
     * Loads IS_VILLAGE only while the UserBean field is empty and then keeps it, so a later change
     * to the entry is not seen here until setIsVillage, getIsVillage or a new UserBean refreshes
     * the field.
     */
    public static boolean isVillageUser() {
        // A missing entry counts as "1".
        if (StringUtils.isEmpty(getCurrentUser().isVillage)) {
            getCurrentUser().isVillage = PreferenceHelper.getInstance().getString(PrefKeys.IS_VILLAGE, "1");
        }
        return "1".equals(getCurrentUser().isVillage);
    }

    public static boolean isParterUser() {
        // True for any non-empty stored id; the value itself is not checked.
        String parterUserId = PreferenceHelper.getInstance().getString(PrefKeys.PARTER_USER_ID, "");
        if (TextUtils.isEmpty(parterUserId)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isConvenientMark() {
        return PreferenceHelper.getInstance().getBoolean(PrefKeys.CONVENIENT_MARK, false);
    }

    public static boolean isHomeVillage() {
        // Same load-once pattern as isVillageUser, on HOME_IS_VILLAGE; setHomeIsVillage updates
        // both copies.
        if (StringUtils.isEmpty(getCurrentUser().homeIsVillage)) {
            getCurrentUser().homeIsVillage = PreferenceHelper.getInstance().getString(PrefKeys.HOME_IS_VILLAGE, "1");
        }
        return "1".equals(getCurrentUser().homeIsVillage);
    }

    /**
     * Null is allowed, since getCurrentUser then makes a fresh empty UserBean; replacing the bean
     * drops every in-memory profile field, and the getters reload them from preferences on next
     * use.
     */
    public static void setCurrentUser(UserBean user) {
        currentUser = user;
    }

    /**
     * 设置token
     *
     * @param token
     */
    public synchronized static void setToken(String token, int timeOut) {
        // For a non-empty token this field is what getToken returns from then on. CacheUtils
        // receives timeOut minus 200 as its third argument, so 7200 becomes 7000, and that stored
        // copy is read only while cachedToken is empty.
        cachedToken = token;
        CacheUtils.put(cachedToken, "token", timeOut - 200);
    }

    public static void setFansNumber(String fansnumber) {
        // Uses the literal key "fans_number", which getFansNumber reads back; it is not in
        // PrefKeys.
        PreferenceHelper.getInstance().putString("fans_number", fansnumber);
    }

    public static void setGlobalAreaId(String areaId) {
        // Each of these three setters updates both the cached field and the entry, so for a
        // non-empty value the getter returns it without reaching the CITY_* fallback.
        cachedGlobalAreaId = areaId;
        PreferenceHelper.getInstance().putString(PrefKeys.GLOBAL_AREA_ID, cachedGlobalAreaId);
    }

    public static void setGlobalAreaName(String areaName) {
        cachedGlobalAreaName = areaName;
        PreferenceHelper.getInstance().putString(PrefKeys.GLOBAL_AREA_NAME, cachedGlobalAreaName);
    }

    public static void setGlobalAreaCode(String areaCode) {
        cachedGlobalAreaCode = areaCode;
        PreferenceHelper.getInstance().putString(PrefKeys.GLOBAL_AREA_CODE, cachedGlobalAreaCode);
    }

    public static void setHomeIsVillage(String isVillage) {
        getCurrentUser().homeIsVillage = isVillage;
        PreferenceHelper.getInstance().putString(PrefKeys.HOME_IS_VILLAGE, isVillage);
    }

    public static void setIsVillage(String isVillage) {
        // Writing the UserBean field means isVillageUser, which loads only when that field is
        // empty, sees the new value at once.
        getCurrentUser().isVillage = isVillage;
        PreferenceHelper.getInstance().putString(PrefKeys.IS_VILLAGE, isVillage);
    }

    public static void setAreaId(String areaId) {
        // getAreaId serves cachedAreaId once set; logout resets it to "" so the next getAreaId
        // rereads AREA_ID.
        PreferenceHelper.getInstance().putString(PrefKeys.AREA_ID, areaId);
        cachedAreaId = areaId;
    }

    public static void setAddress(String address) {
        PreferenceHelper.getInstance().putString(PrefKeys.ADDRESS, address);
        cachedAddress = address;
    }

    public static void setUserAddress(String address) {
        // Key "useraddress" is separate from PrefKeys.ADDRESS used by setAddress, so the two
        // addresses are stored and read independently.
        PreferenceHelper.getInstance().putString("useraddress", address);
        getCurrentUser().address = address;
    }

    public static void setHeadImg(String headImg) {
        // Stored under the literal "userface", which getHeadImg reads when UserBean.headimg is
        // empty.
        PreferenceHelper.getInstance().putString("userface", headImg);
        getCurrentUser().headimg = headImg;
    }

    public static void setHomeTownCode(String homeTownCode) {
        // Calls NflibApi.getUserInfo with the current id and a null second argument before the new
        // code is saved; setHomeTownName makes no such call.
        NflibApi.getUserInfo(getUserId(), null);
        PreferenceHelper.getInstance().putString(PrefKeys.HOME_TOWN_CODE, homeTownCode);
        getCurrentUser().areacode = homeTownCode;
    }

    public static void setHomeTownName(String homeTownName) {
        PreferenceHelper.getInstance().putString(PrefKeys.HOME_TOWN_NAME, homeTownName);
        getCurrentUser().areaname = homeTownName;
    }

    public static void setUserIdCard(String idCard) {
        // Preference-only with no in-memory copy; getUserIdCard reads the entry on each call.
        PreferenceHelper.getInstance().putString(PrefKeys.USER_ID_CARD, idCard);
    }

    public static void setMechanism(String jsonObject) {
        // Stores the JSON text unparsed; getMechanismList parses it on every call.
        PreferenceHelper.getInstance().putString("mechanism", jsonObject);
    }

    public static void setMobile(String mobile) {
        PreferenceHelper.getInstance().putString(PrefKeys.MOBILE, mobile);
        getCurrentUser().mobile = mobile;
    }

    public static void setUsername(String username) {
        PreferenceHelper.getInstance().putString(PrefKeys.USERNAME, username);
    }

    public static void setNickname(String netName) {
        // Written under PrefKeys.REAL_NAME, the same key getNickname reads.
        PreferenceHelper.getInstance().putString(PrefKeys.REAL_NAME, netName);
        getCurrentUser().nickname = netName;
    }


    public static void setShortNumber(String shortNumber) {
        PreferenceHelper.getInstance().putString(PrefKeys.SHORT_NUMBER, shortNumber);
        getCurrentUser().shortNumber = shortNumber;
    }

    /**
     * 退出登录，清除用户数据和缓存
     */
    public static void logout() {
        // Preferences are cleared before the UserBean is replaced, so getters that reload on an
        // empty field read from the cleared store rather than old in-memory values.
        PreferenceHelper.getInstance().clearPrefs();
        setCurrentUser(new UserBean());
        // These two cached strings live outside the UserBean, so they must be reset here by hand;
        // getAreaId and getAddress then reread their entries.
        cachedAreaId = "";
        cachedAddress = "";
        CacheCleaner.cleanMemoryCache();
        CacheCleaner.cleanAppCache(BaseApplication.getInstance());
    }

    /**
     * 设置用户id
     *
     * @param userId
     */
    public static void setUserId(String userId) {
        PreferenceHelper.getInstance().putString(PrefKeys.USER_ID, userId);
        // The stored copy is what outlives a new UserBean: getUserId falls back to it when
        // UserBean.id is empty.
        getCurrentUser().id = userId;
    }

    /**
     * 当前用户
     *
     * @return
     */
    public static UserBean getCurrentUser() {
        if (currentUser == null) {
            // Created on demand, so callers never get null, including after setCurrentUser(null).
            currentUser = new UserBean();
        }
        return currentUser;
    }


    public static void clearManagerInfo() {
        // Writes empty strings rather than removing entries, and leaves MANAGER_MARK,
        // MANAGER_PARTY_MARK and MANAGER_AREA_TYPE as they are.
        PreferenceHelper.getInstance().putString(PrefKeys.MANAGER_AREA_CODE, "");
        PreferenceHelper.getInstance().putString(PrefKeys.MANAGER_AREA_NAME, "");
        PreferenceHelper.getInstance().putString(PrefKeys.MANAGER_PARTY_NAME, "");
        PreferenceHelper.getInstance().putString(PrefKeys.MANAGER_PARTY_CODE, "");
        PreferenceHelper.getInstance().putString(PrefKeys.MANAGER_PARTY_ID, "");
        PreferenceHelper.getInstance().putString(PrefKeys.MANAGER_PARTY_AREA_CODE, "");
        PreferenceHelper.getInstance().putString(PrefKeys.MANAGER_PARTY_AREA_NAME, "");
        PreferenceHelper.getInstance().putString(PrefKeys.CONVENIENT_AREA_NAME, "");
        PreferenceHelper.getInstance().putString(PrefKeys.CONVENIENT_AREA_CODE, "");
    }

    /**
     * 当前用户token
     *
     * @return
     */
    public static String getToken() {
        // The in-memory copy wins whenever it is non-empty, so CacheUtils is consulted only while
        // cachedToken is empty; an empty or null result ends as "", never null.
        if (StringUtils.isEmpty(cachedToken)) {
            cachedToken = CacheUtils.get("token");
        }

        if (StringUtils.isEmpty(cachedToken)) {
            return "";
        }
        return cachedToken;
    }

    public static String readStoredToken() {
        // Reads CacheUtils directly each time and leaves cachedToken untouched, so it reflects the
        // stored copy even while getToken serves the in-memory one.
        String t = CacheUtils.get("token");
        if (StringUtils.isEmpty(t)) {
            return "";
        }
        return t;
    }

    /**
     * The area the user helps in as a partner (乡亲帮乡亲), as the mechanisms were last read.
     */
    public static String getPartnerText() {
        // The literal equals PrefKeys.PARTER_AREA_NAME; this call uses getStringPref rather than
        // getString like the other getters.
        return PreferenceHelper.getInstance().getStringPref("parter_areaname", "");
    }

    public static String getFansNumber() {
        return PreferenceHelper.getInstance().getString("fans_number", "");
    }

    public static String getGlobalAreaId() {
        if (StringUtils.isEmpty(cachedGlobalAreaId)) {
            // Fallback chain: cached field, then GLOBAL_AREA_ID, then CITY_ID, then defaultCityId.
            // The result is kept in the field but not written to GLOBAL_AREA_ID, so with only
            // CITY_ID stored the city id is returned, and later CITY_ID changes go unseen until
            // setGlobalAreaId.
            cachedGlobalAreaId = PreferenceHelper.getInstance().getString(PrefKeys.GLOBAL_AREA_ID, PreferenceHelper.getInstance().getString(PrefKeys.CITY_ID, defaultCityId));
        }
        return cachedGlobalAreaId;
    }

    public static String getGlobalAreaName() {
        if (StringUtils.isEmpty(cachedGlobalAreaName)) {
            // Same chain as getGlobalAreaId, through GLOBAL_AREA_NAME, CITY_NAME and
            // defaultCityName.
            cachedGlobalAreaName = PreferenceHelper.getInstance().getString(PrefKeys.GLOBAL_AREA_NAME, PreferenceHelper.getInstance().getString(PrefKeys.CITY_NAME, defaultCityName));
        }
        return cachedGlobalAreaName;
    }

    public static String getGlobalAreaCode() {
        if (StringUtils.isEmpty(cachedGlobalAreaCode)) {
            // Same chain again, through GLOBAL_AREA_CODE, CITY_CODE and defaultCityCode.
            cachedGlobalAreaCode = PreferenceHelper.getInstance().getString(PrefKeys.GLOBAL_AREA_CODE, PreferenceHelper.getInstance().getString(PrefKeys.CITY_CODE, defaultCityCode));
        }
        return cachedGlobalAreaCode;
    }

    public static String getIsVillage() {
        // Unlike isVillageUser, this always rereads IS_VILLAGE and overwrites the in-memory value.
        getCurrentUser().isVillage = PreferenceHelper.getInstance().getString(PrefKeys.IS_VILLAGE, "1");
        return getCurrentUser().isVillage;
    }

    public static String getAreaId() {
        if (StringUtils.isEmpty(cachedAreaId)) {
            // Once a non-empty result is cached, a later change to defaultAreaId has no effect
            // until the cache is empty again, as after logout.
            cachedAreaId = PreferenceHelper.getInstance().getString(PrefKeys.AREA_ID, defaultAreaId);
        }
        return cachedAreaId;
    }

    public static String getAddress() {
        if (StringUtils.isEmpty(cachedAddress)) {
            cachedAddress = PreferenceHelper.getInstance().getString(PrefKeys.ADDRESS, "");
        }
        return cachedAddress;
    }

    public static String getUserAddress() {
        if (StringUtils.isEmpty(getCurrentUser().address)) {
            // Same load-when-empty pattern as the other profile getters: UserBean field first,
            // then the "useraddress" entry.
            getCurrentUser().address = PreferenceHelper.getInstance().getString("useraddress", "");
        }
        return getCurrentUser().address;
    }

    /**
     * 当前用户头像地址
     *
     * @return
     */
    public static String getHeadImg() {
        if (StringUtils.isEmpty(getCurrentUser().headimg)) {
            getCurrentUser().headimg = PreferenceHelper.getInstance().getString("userface", "");
        }
        return getCurrentUser().headimg;
    }

    public static String getHomeTownCode() {
        // UserBean.areacode holds the home town code, shared with setHomeTownCode; while the entry
        // is empty too, the field stays empty and the entry is reread on each call.
        if (StringUtils.isEmpty(getCurrentUser().areacode)) {
            getCurrentUser().areacode = PreferenceHelper.getInstance().getString(PrefKeys.HOME_TOWN_CODE, "");
        }
        return getCurrentUser().areacode;
    }

    public static String getHomeTownName() {
        if (StringUtils.isEmpty(getCurrentUser().areaname)) {
            getCurrentUser().areaname = PreferenceHelper.getInstance().getString(PrefKeys.HOME_TOWN_NAME, "");
        }
        return getCurrentUser().areaname;
    }

    public static String getUserIdCard() {
        return PreferenceHelper.getInstance().getString(PrefKeys.USER_ID_CARD, "");
    }

    public static List<MechanismBean> getMechanismList() {
        String mechanism = PreferenceHelper.getInstance().getString("mechanism", "");
        // No stored text gives a new empty list; otherwise fastjson builds a fresh MechanismBean
        // list on each call, and malformed text makes parseArray throw rather than return empty.
        if (StringUtils.isEmpty(mechanism)) {
            return new ArrayList<>();
        } else {
            return JSON.parseArray(mechanism, MechanismBean.class);
        }
    }

    public static String getMobile() {
        if (StringUtils.isEmpty(getCurrentUser().mobile)) {
            getCurrentUser().mobile = PreferenceHelper.getInstance().getString(PrefKeys.MOBILE, "");
        }
        return getCurrentUser().mobile;
    }

    public static String getUsername() {
        // No in-memory copy; setUsername and this method touch only the preference entry.
        return PreferenceHelper.getInstance().getString(PrefKeys.USERNAME, "");
    }

    public static String getNickname() {
        if (StringUtils.isEmpty(getCurrentUser().nickname)) {
            getCurrentUser().nickname = PreferenceHelper.getInstance().getString(PrefKeys.REAL_NAME, "");
        }
        return getCurrentUser().nickname;
    }

    public static String getShortNumber() {
        if (StringUtils.isEmpty(getCurrentUser().shortNumber)) {
            getCurrentUser().shortNumber = PreferenceHelper.getInstance().getString(PrefKeys.SHORT_NUMBER, "");
        }
        return getCurrentUser().shortNumber;
    }


    /**
     * 当前用户id
     *
     * @return
     */
    public static String getUserId() {
        if (StringUtils.isEmpty(getCurrentUser().id)) {
            // Every key built from the user id, such as PrefKeys.liuliangKey, passes through here.
            getCurrentUser().id = PreferenceHelper.getInstance().getString(PrefKeys.USER_ID, "");
        }
        return getCurrentUser().id;
    }

    public static String getAreaFlavor(String areaId) {
        String id;
        // An empty argument means the user's own area from getAreaId; if that is empty too, the
        // choice rests on AppConfig.APP_SOURCE alone.
        if (StringUtils.isEmpty(areaId)) {
            id = UserSession.getAreaId();
        } else {
            id = areaId;
        }
        if (StringUtils.isEmpty(id)) {
            // Any APP_SOURCE other than the three listed maps to "cunlifx".
            if (AppConfig.APP_SOURCE.equals("android_yueyang")) {
                return "yueyang";
            } else if (AppConfig.APP_SOURCE.equals("android_xiangxi")) {
                return "xiangxi";
            } else if (AppConfig.APP_SOURCE.equals("android_xiangtan")) {
                return "xiangtan";
            } else {
                return "cunlifx";
            }
        }

        // Compares the level-2 code with five fixed codes, so a level-2 result of "430600000000"
        // gives "yueyang" and any unlisted code gives "cunlifx". It returns the site code without
        // setting ApiUrls.websiteCode, and knows fewer codes than applyAreaFlavor, so
        // "430200000000" gives "cunlifx" here but "zhuzhou" there.
        if (StringUtils.toLevelAreaCode(id, 2).equals("430900000000")) {  //益阳
            return "cunlifx";
        } else if (StringUtils.toLevelAreaCode(id, 2).equals("430300000000")) {  //湘潭
            return "xiangtan";
        } else if (StringUtils.toLevelAreaCode(id, 2).equals("431200000000")) { //怀化
            return "huaihua";
        } else if (StringUtils.toLevelAreaCode(id, 2).equals("430600000000")) { //岳阳
            return "yueyang";
        } else if (StringUtils.toLevelAreaCode(id, 2).equals("433100000000")) { //湘西
            return "xiangxi";
        } else {
            return "cunlifx";
        }
    }

    /**
     * 根据地区编码设置站点代码
     *
     * @param convertAreaCode
     */
    public static void applyAreaFlavor(String convertAreaCode) {
        // An empty code, or a level-2 code not listed, leaves ApiUrls.websiteCode as it was, since
        // there is no default branch; a level-2 result of "441300000000" sets "huizhoushi".
        if (!StringUtils.isEmpty(convertAreaCode)) {
            // toLevelAreaCode runs once, and its result is reused for every comparison below.
            String tempAreaCode = StringUtils.toLevelAreaCode(convertAreaCode, 2);
            if (tempAreaCode.equals("430900000000")) {  //益阳
                ApiUrls.websiteCode = "cunlifx";
            } else if (tempAreaCode.equals("430300000000")) {  //湘潭
                ApiUrls.websiteCode = "xiangtan";
            } else if (tempAreaCode.equals("431200000000")) { //怀化
                ApiUrls.websiteCode = "huaihua";
            } else if (tempAreaCode.equals("430600000000")) { //岳阳
                ApiUrls.websiteCode = "yueyang";
            } else if (tempAreaCode.equals("433100000000")) { //湘西
                ApiUrls.websiteCode = "xiangxi";
            } else if (tempAreaCode.equals("632800000000")) {  //海西蒙古
                ApiUrls.websiteCode = "haiximenggu";
            } else if (tempAreaCode.equals("441400000000")) {  //梅州
                ApiUrls.websiteCode = "meizhoushi";
            } else if (tempAreaCode.equals("441300000000")) {  //惠州
                ApiUrls.websiteCode = "huizhoushi";
            } else if (tempAreaCode.equals("430200000000")) {  //株洲
                ApiUrls.websiteCode = "zhuzhou";
            } else if (tempAreaCode.equals("430400000000")) {  //衡阳
                ApiUrls.websiteCode = "hengyangshi";
            } else if (tempAreaCode.equals("231200000000")) {  //绥化
                ApiUrls.websiteCode = "suihuashi";
            }
        }

    }
}
