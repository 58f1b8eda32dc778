/*
 * Wraps two Android SharedPreferences files behind one lazily created singleton: getPrefs opens
 * the main file and getAppPrefs a separate app-level file, and every typed getter and setter goes
 * through one of them. The named helpers fix key strings and defaults; some build keys from ids,
 * area codes, tokens or the current user id, and some store JSON text (fastjson or Gson) under a
 * single key. All put methods except putAppStringNow write with apply(), so a new value is visible
 * to later reads at once while the disk write happens in the background.
 */
package com.lanvatia.nflib.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PreferenceHelper {

    /**
     * Name of the main preferences file; every accessor without App in its name, and clearPrefs,
     * uses it.
     */
    private static String prefName = "creativelocker.pref";

    /**
     * Name of the app-level file, which holds the first-start and first-dialog flags.
     */
    private static String appPrefName = "appsp.pref";

    private static com.lanvatia.nflib.utils.PreferenceHelper instance;

    /**
     * Defaults to true until setFirstShowDialog stores a value; the key must stay spelled exactly
     * as it is, or flags already stored are no longer found.
     */
    public static boolean isFirstShowDialog() {
        return getInstance().getAppBooleanPref("KEY_FRIST_SHOW_DIALOG", true);
    }


    /**
     * 是首次启动应用
     */
    public static boolean isFirstStart() {
        return getInstance().getAppBooleanPref("KEY_FRIST_START", true);
    }


    public static final com.lanvatia.nflib.utils.PreferenceHelper getInstance() {
        // Locking on the class means concurrent first calls create only one instance.
        synchronized (com.lanvatia.nflib.utils.PreferenceHelper.class) {
            if (instance == null) {
                instance = new com.lanvatia.nflib.utils.PreferenceHelper();
            }
        }
        return instance;
    }


    public String getLocationCityId() {
        // Defaults to "2" when no city id was stored.
        return getStringPref("location_city_id", "2");
    }


    public void setLocationCityId(String cityId) {
        putStringPref("location_city_id", cityId);
    }


    public void setPovertyId(String povertyId) {
        // Instance methods still route through getInstance(); since only one instance is ever
        // created, this is the same object as this.
        getInstance().putStringPref("povertyId", povertyId);
    }

    public String getPovertyId() {
        return getInstance().getStringPref("povertyId", "");
    }

    public static String getPartyAreaCode() {
        return getInstance().getStringPref("partyAreacode", "");
    }


    public void setPovertyHelpAreaCode(String povertyHelpAreaCode) {
        getInstance().putStringPref("povertyHelpAreaCode", povertyHelpAreaCode);
    }

    public String getPovertyHelpAreaCode() {
        return getInstance().getStringPref("povertyHelpAreaCode", "");
    }


    public String getPovertyHelpIdCard() {
        return getInstance().getStringPref("povertyHelpIdCard", "");
    }

    public String getLessThanSixVillageJson() {
        return getStringPref("less_than_six_village_json", "");
    }

    public void setLessThanSixVillageJson(String json) {
        putStringPref("less_than_six_village_json", json);
    }

    public void setPovertyHelpIdCard(String povertyHelpIdCard) {
        getInstance().putStringPref("povertyHelpIdCard", povertyHelpIdCard);
    }

    public String getPovertyHelpMobile() {
        return getInstance().getStringPref("povertyHelpMobile", "");
    }

    public void setPovertyHelpMobile(String povertyHelpMobile) {
        getInstance().putStringPref("povertyHelpMobile", povertyHelpMobile);
    }


    public void setPovertyHelpAreaName(String povertyHelpAreaName) {
        getInstance().putStringPref("povertyHelpAreaName", povertyHelpAreaName);
    }


    public String getPovertyHelpAreaName() {
        return getInstance().getStringPref("povertyHelpAreaName", "");
    }


    public void setPartyIdentity(int partyIdentity) {
        getInstance().putIntPref("partyIdentity", partyIdentity);
    }


    public int getPartyIdentity() {
        return getInstance().getIntPref("partyIdentity", 0);
    }


    /**
     * Keys are per id: id "12" stores under "12_address", and getAddress must be given the same
     * id.
     */
    public void setAddress(String id, String address) {
        getInstance().putStringPref(id + "_address", address);
    }


    public void setCunyouxishi(String id, String areaCode, boolean partyIdentity) {
        // The key joins the current user id, the id and the area code; for example user "7", id
        // "a" and area "b" give "7_a_b_cunyouxishi". The flag is therefore kept separately for
        // each user.
        getInstance().putBooleanPref(UserSession.getUserId() + "_" + id + "_" + areaCode + "_cunyouxishi", partyIdentity);
    }

    /**
     * Must be called with the same id and area code, and under the same user id, as
     * setCunyouxishi, or it returns the default false.
     */
    public boolean isCunyouxishi(String id, String areaCode) {
        return getInstance().getBooleanPref(UserSession.getUserId() + "_" + id + "_" + areaCode + "_cunyouxishi", false);
    }

    public void setCadre(boolean cadre) {
        getInstance().putBooleanPref("iscadre", cadre);
    }

    public boolean isCadre() {
        return getInstance().getBooleanPref("iscadre", false);
    }

    public void setRongyushi(String id, String areaCode, String token, boolean partyIdentity) {
        // Unlike the cunyouxishi key, this one has no user id but includes the token, so a new
        // token makes isRongyushi return false until the flag is set again.
        getInstance().putBooleanPref(id + "_" + areaCode + "_" + token + "_rongyushi", partyIdentity);
    }


    public boolean isRongyushi(String id, String areaCode, String token) {
        return getInstance().getBooleanPref(id + "_" + areaCode + "_" + token + "_rongyushi", false);
    }


    public void setBirth(String id, String birthday) {
        getInstance().putStringPref(id + "_birth", birthday);
    }


    public String getAddress(String id) {
        return getInstance().getStringPref(id + "_address", "");
    }

    public String getBirth(String id) {
        return getInstance().getStringPref(id + "_birth", "");
    }


    public static String getPartyBranchId() {
        return getInstance().getStringPref("partyBranchid", "");
    }


    public static String getPartyBranchName() {
        return getInstance().getStringPref("partyBranchname", "");
    }


    //信息为空时返回默认状态 "3"
    public static String getVerifyStatus(JSONObject info) {
        // An empty object gives "3"; otherwise the verifyStatus field is returned, which fastjson
        // gives as null if the field is absent. A null info throws NullPointerException.
        if (info.isEmpty()) {
            return "3";
        }
        return info.getString("verifyStatus");
    }


    public void setSecretaryMobile(String secretaryMobile) {
        getInstance().putStringPref("SecretaryMobile", secretaryMobile);
    }

    public String getSecretaryMobile() {
        return getInstance().getStringPref("SecretaryMobile", "");
    }

    public void setSecretaryName(String secretaryName) {
        getInstance().putStringPref("SecretaryName", secretaryName);
    }

    public String getSecretaryName() {
        return getInstance().getStringPref("SecretaryName", "");
    }

    public static void setSignTime(long signTime) {
        getInstance().putLongPref("sign_time", signTime);
    }


    public void setReadVideos(String value) {
        getInstance().putStringPref("read_videos", value);
    }

    /**
     * Returns the stored array of read-video records, or a new empty array when nothing is stored.
     */
    public JSONArray getReadVideos() {
        String videos = getInstance().getStringPref("read_videos", "");
        if (!TextUtils.isEmpty(videos)) {
            return JSON.parseArray(videos);
        }
        return new JSONArray();
    }

    /**
     * Keeps a JSON array of {id, time} objects in one string. It parses the string, scans linearly
     * for the id, appends a new entry with the current time only if the id is absent, then writes
     * the whole array back. Marking "5" twice leaves one entry with its first time; marking "6"
     * afterwards adds a second entry.
     */
    public void markVideoRead(String id) {
        String videos = getInstance().getStringPref("read_videos", "");
        if (!TextUtils.isEmpty(videos)) {
            JSONArray array = JSON.parseArray(videos);
            boolean isFind = false;
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.getString("id").equals(id)) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                JSONObject object = new JSONObject();
                object.put("id", id);
                object.put("time", System.currentTimeMillis());
                array.add(object);
            }
            // Written back even when the id was found, which leaves the content unchanged.
            getInstance().putStringPref("read_videos", array.toJSONString());
        } else {
            // Nothing stored yet, so start a one-entry array.
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("time", System.currentTimeMillis());
            array.add(object);
            getInstance().putStringPref("read_videos", array.toJSONString());
        }
    }

    /**
     * The columns of the classified news as the server gave them last.
     */
    public static void saveClassifyColumns(List<ResultBean> value) {
        // Serialized with Gson, unlike the read-video list, which uses fastjson.
        getInstance().putStringPref("classify_columns", new Gson().toJson(value));
    }

    public static void setBeautyColumn(List<ResultBean> value) {
        Gson gson = new Gson();
        // Stores the whole list as one JSON string; getBeautyColumn reverses it with a TypeToken
        // for List<ResultBean>.
        String json = gson.toJson(value);
        getInstance().putStringPref("beauty_column", json);
    }

    public static List<ResultBean> getBeautyColumn() {
        String json = getInstance().getStringPref("beauty_column", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ResultBean objects instead of generic maps. Gson returns null for the empty default, so
        // callers get null rather than an empty list when nothing was saved.
        List<ResultBean> list = gson.fromJson(json, new TypeToken<List<ResultBean>>() {
        }.getType());
        return list;
    }


    /**
     * Fallback level, used by getAreaLevel only when no dynamic state is set.
     */
    public static void setHomeAutoAreaLevel(int level) {
        getInstance().putIntPref("home_auto_area_level", level);
    }


    /**
     * Explicit area level; when it is set, it takes precedence over the automatic home level in
     * getAreaLevel.
     */
    public static void setDynamicAreaState(int state) {
        getInstance().putIntPref("dynamic_areastate", state);
    }

    /**
     * -1 is the not-set marker, so an explicitly stored -1 also counts as not set.
     */
    public static boolean isDynamicAreaStateSet() {
        return getInstance().getIntPref("dynamic_areastate", -1) == -1 ? false : true;
    }

    public static int getAreaLevel() {
        // Chooses dynamic_areastate if it is set, else home_auto_area_level if that is set, else
        // 2. For example, dynamic unset with home level 3 gives 3, and neither set gives 2.
        int areaLevel = getInstance().getIntPref("dynamic_areastate", -1);
        if (areaLevel == -1) {
            int homeAutoAreaLevel = getInstance().getIntPref("home_auto_area_level", -1);
            if (homeAutoAreaLevel == -1) {
                areaLevel = 2;
            } else {
                areaLevel = getInstance().getIntPref("home_auto_area_level", 2);
            }
        } else {
            areaLevel = getInstance().getIntPref("dynamic_areastate", 2);
        }
        return areaLevel;
    }

    /**
     * Per-id key; for example, id "9" uses "9_chuanke".
     */
    public static void setChuankeValue(String id, String value) {
        getInstance().putStringPref(id + "_chuanke", value);
    }


    public static String getChuankeValue(String id) {
        return getInstance().getStringPref(id + "_chuanke", "");
    }

    public static void setFirstShowDialog(boolean isFirst) {
        getInstance().putAppBooleanPref("KEY_FRIST_SHOW_DIALOG", isFirst);
    }

    public static void setFirstStart(boolean isFirstStart) {
        getInstance().putAppBooleanPref("KEY_FRIST_START", isFirstStart);
    }

    /**
     * 获取创客锁偏好设置
     */
    public synchronized SharedPreferences getPrefs() {
        // Mode 0 is MODE_PRIVATE. The file is looked up through BaseApplication on each call, and
        // Android returns the same SharedPreferences object for the same name.
        return BaseApplication.getInstance()
                .getSharedPreferences(prefName, 0);
    }

    /**
     * 获取每个应用的偏好设置
     */
    public synchronized SharedPreferences getAppPrefs() {
        return BaseApplication.getInstance()
                .getSharedPreferences(appPrefName, 0);
    }

    /**
     * 根据字段名获取float类型的偏好设置
     */
    public synchronized float getFloatPref(String name,
                                           float default_value) {
        return getPrefs().getFloat(name, default_value);
    }

    public synchronized float getAppFloatPref(String name, float default_value) {
        return getAppPrefs().getFloat(name, default_value);
    }

    /**
     * 根据字段名获取int类型的偏好设置
     */
    public synchronized int getIntPref(String name, int default_value) {
        // Typed getters return the default when the key is absent; reading a key that was stored
        // with a different type throws ClassCastException from SharedPreferences.
        return getPrefs().getInt(name, default_value);
    }

    public synchronized int getAppIntPref(String name, int default_value) {
        return getAppPrefs().getInt(name, default_value);
    }


    /**
     * 根据字段名获取long类型的偏好设置
     */
    public synchronized long getLongPref(String name, long default_value) {
        return getPrefs().getLong(name, default_value);
    }

    public synchronized long getAppLongPref(String name, long default_value) {
        return getAppPrefs().getLong(name, default_value);
    }

    /**
     * 根据字段名获取String类型的偏好设置
     */
    public synchronized String getStringPref(String name,
                                             String default_value) {
        return getPrefs().getString(name, default_value);
    }

    public synchronized String getAppStringPref(String name,
                                                String default_value) {
        return getAppPrefs().getString(name, default_value);
    }

    /**
     * 根据字段名获取boolean类型的偏好设置
     */
    public synchronized boolean getBooleanPref(String name,
                                               boolean default_value) {
        return getPrefs().getBoolean(name, default_value);
    }

    public synchronized boolean getAppBooleanPref(String name,
                                                  boolean default_value) {
        return getAppPrefs().getBoolean(name, default_value);
    }

    /**
     * 设置每个应用的偏好设置
     */
    public synchronized void putAppIntPref(String name, int value) {

        SharedPreferences.Editor editor = getAppPrefs().edit();

        editor.putInt(name, value);

        // apply() updates memory now and writes to disk in the background, without reporting
        // failure.
        editor.apply();
    }

    public synchronized void putAppLongPref(String name, long value) {

        SharedPreferences.Editor editor = getAppPrefs().edit();

        editor.putLong(name, value);

        editor.apply();
    }

    public synchronized void putAppStringPref(String name, String value) {

        SharedPreferences.Editor editor = getAppPrefs().edit();

        editor.putString(name, value);

        editor.apply();
    }

    public synchronized void putAppBooleanPref(String name, boolean value) {

        SharedPreferences.Editor editor = getAppPrefs().edit();

        editor.putBoolean(name, value);

        editor.apply();
    }

    public synchronized void putAppStringNow(String key, String value) {
        SharedPreferences.Editor edit = getAppPrefs().edit();
        edit.putString(key, value);
        // commit() writes synchronously on the calling thread and returns whether it succeeded;
        // that result is discarded here.
        edit.commit();
    }

    /**
     * 清除创客锁偏好设置
     */
    public synchronized void clearPrefs() {

        // Clears only the main file; values in the app-level file, such as the first-start flags,
        // survive.
        SharedPreferences.Editor editor = getPrefs().edit();

        editor.clear();

        editor.apply();
    }

    /**
     * 设置创客锁偏好设置
     */
    public synchronized void putIntPref(String name, int value) {

        // Main-file writes mirror the app-level ones but go through getPrefs.
        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putInt(name, value);

        editor.apply();
    }

    public synchronized void putLongPref(String name, long value) {

        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putLong(name, value);

        editor.apply();
    }

    public synchronized void putStringPref(String name, String value) {

        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putString(name, value);

        editor.apply();
    }

    public synchronized void putBooleanPref(String name, boolean value) {

        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putBoolean(name, value);

        editor.apply();
    }

    public synchronized String getString(String name, String default_value) {
        // Plain-name aliases for the main-file accessors; they only delegate.
        return getStringPref(name, default_value);
    }

    public synchronized void putString(String name, String value) {
        putStringPref(name, value);
    }

    public synchronized boolean getBoolean(String name, boolean default_value) {
        return getBooleanPref(name, default_value);
    }

    public synchronized void putBoolean(String name, boolean value) {
        putBooleanPref(name, value);
    }

    /**
     * The kind of user (stored as user_type), part of the key the main screen rebuilds its tabs by.
     */
    public int getUserType() {
        // Reads from the main file and returns 0 when unset.
        return getIntPref("user_type", 0);
    }

    public synchronized int getInt(String name, int default_value) {
        return getIntPref(name, default_value);
    }

    public synchronized void putInt(String name, int value) {
        putIntPref(name, value);
    }

}
