/*
 * Keeps the current user's profile as a lazily created, process-wide instance backed by a JSON
 * string in the "userInfo" shared preferences under PREF_KEY. getInstance parses the stored JSON
 * with Gson on first use. Each setter updates one field and then rewrites the whole object
 * synchronously, so every change is persisted at once. Getters read only the in-memory copy.
 */
package com.lanvatia.wubacountry.chat.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanvatia.nflib.app.BaseApplication;

import java.io.Serializable;

/**
 * describe：个人用户相关信息
 */
public class UserInfoModel implements Serializable {

    private boolean verified;
    private String userId;
    private String account;
    private String name;
    private String mobile;
    private String address;
    private String avatar;
    private String areaCode;
    private String userSig;
    private boolean autoLogin;
    /**
     * Gson skips static fields by default, so INSTANCE itself is never written into the saved
     * JSON.
     */
    private static UserInfoModel INSTANCE;

    private static final String PREF_KEY = "per_user_model";

    private UserInfoModel() {

    }

    /**
     * Synchronized so that two threads cannot both see null and build separate instances.
     */
    public synchronized static UserInfoModel getInstance() {
        if (INSTANCE == null) {
            String userInfoModel = BaseApplication.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString(PREF_KEY, "");
            INSTANCE = new Gson().fromJson(userInfoModel, UserInfoModel.class);
            // When parsing yields no object, a fresh model with all fields unset is used instead,
            // and nothing is saved until a setter runs.
            if (INSTANCE == null) {
                INSTANCE = new UserInfoModel();
            }
        }
        return INSTANCE;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAccount() {
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Autoboxes the primitive field, so the result is never null and is false when nothing has
     * been set.
     */
    public Boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
        save(this);
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        save(this);
    }

    public void setName(String name) {
        this.name = name;
        save(this);
    }

    public void setAccount(String account) {
        this.account = account;
        save(this);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        save(this);
    }

    public void setAddress(String address) {
        this.address = address;
        save(this);
    }

    /**
     * Serializes the argument rather than this, and every setter here passes this. commit() writes
     * synchronously on the calling thread, so calling setters on the main thread does disk work
     * each time.
     */
    public void save(UserInfoModel userInfoModel) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String userinfo = new Gson().toJson(userInfoModel);
        editor.putString(PREF_KEY, userinfo);
        editor.commit();
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        save(this);
    }

    /**
     * userSig and autoLogin have no getters in this class, but they are still stored through save.
     */
    public void setUserSig(String userSig) {
        this.userSig = userSig;
        save(this);
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        save(this);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        save(this);
    }
}
