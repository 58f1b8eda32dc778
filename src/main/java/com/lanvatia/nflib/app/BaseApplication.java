package com.lanvatia.nflib.app;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.GlobalArea;
import com.lanvatia.nflib.utils.PreferenceHelper;

/**
 * Application base of the nflib screens: keeps the running instance and sets the server addresses
 * before any request is made.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    private static com.danikula.videocache.HttpProxyCacheServer videoProxy;

    /**
     * The cache the feed's videos play through.
     */
    public static synchronized com.danikula.videocache.HttpProxyCacheServer getVideoProxy() {
        if (videoProxy == null) {
            videoProxy = new com.danikula.videocache.HttpProxyCacheServer(instance);
        }
        return videoProxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApiUrls.init(this);
    }

    /**
     * Keeps the user the server answered a login with as the session's user (UserSession).
     */
    public static void saveUser(JSONObject user) {
        UserSession.setUserId(user.getString("id"));
        UserSession.setMobile(user.getString("mobile"));
        UserSession.setUsername(user.getString("username"));
        UserSession.setNickname(user.getString("realname"));
        UserSession.setHeadImg(user.getString("headimg"));
        UserSession.setUserAddress(user.getString("address"));
        UserSession.setShortNumber(user.getString("shortnumber"));
        UserSession.setIsVillage(user.getString("isvillage"));
        UserSession.setHomeTownName(user.getString("areaname"));
        UserSession.setHomeTownCode(user.getString("areacode"));
        UserSession.setMechanism(user.getString("mechanism"));
        UserSession.setUserIdCard(user.getString("idnumber"));
        PreferenceHelper.getInstance().putStringPref("wxcode", user.getString("wxcode"));
        PreferenceHelper.getInstance().putStringPref("workJson", user.getString("work"));
    }

    /**
     * After the user changed area: fetches the global area (whose services the area uses).
     */
    public static void onAreaChanged(String areaId) {
        NflibApi.getAreaInfo(areaId, new NetTypedCallback<GlobalArea>() {
            @Override
            public void onResult(int code, GlobalArea data, String msg, int id) {
                if (code == 0 && data != null) {
                    UserSession.setGlobalAreaCode(data.globalAreacode);
                    UserSession.setGlobalAreaId(data.globalAreaId);
                    UserSession.setGlobalAreaName(data.globalAreaName);
                }
            }
        });
    }

    /**
     * "1" when the server sent an approved membership record (status 1), else "0".
     */
    public static String existFlag(JSONObject object) {
        return object != null && object.getIntValue("status") == 1 ? "1" : "0";
    }

    /**
     * The user's party-member state from their membership record: "1" a certified member, "0"
     * waiting for audit, "2" not matched, "3" no membership.
     */
    public static String getMemberType(JSONObject partyMember) {
        return partyMember == null || partyMember.isEmpty() ? "3" : String.valueOf(partyMember.getIntValue("status"));
    }

    /**
     * Address the video player streams from. No caching proxy is in the build, so the video is
     * streamed from its own address.
     */
    public String getProxyUrl(String url) {
        return url;
    }
}
