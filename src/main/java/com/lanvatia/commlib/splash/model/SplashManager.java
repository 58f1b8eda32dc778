package com.lanvatia.commlib.splash.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * What the start screen shows, from the app configuration the server gives: start images per
 * kind of user ("start_up" for village users, "qidongtu" for others) and a link to open after the
 * start. The last configuration is kept, so a start shows what the previous refresh fetched.
 */
public class SplashManager {
    private static final String PREF_CONFIG = "splash_config";
    private static final String PREF_SHOWN = "splash_shown_time";
    private static final SplashManager instance = new SplashManager();

    public static SplashManager getInstance() {
        return instance;
    }

    private JSONObject config() {
        String json = PreferenceHelper.getInstance().getString(PREF_CONFIG, "");
        return StringUtils.isEmpty(json) ? new JSONObject() : JSONObject.parseObject(json);
    }

    /**
     * Fetches the configuration and keeps it for the next start.
     */
    public void refresh() {
        NflibApi.getConfig(new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null) {
                    PreferenceHelper.getInstance().putString(PREF_CONFIG, data.toJSONString());
                }
            }
        });
    }

    /**
     * The first start image of the given kind, or "" when there is none.
     */
    public String getImageUrl(String key) {
        Object value = config().get(key);
        if (value instanceof JSONArray) {
            return ((JSONArray) value).isEmpty() ? "" : ((JSONArray) value).getString(0);
        }
        return value == null ? "" : value.toString();
    }

    /**
     * The link to open after the start, or "" when there is none.
     */
    public String getLinkUrl() {
        String link = config().getString("link");
        return link == null ? "" : link;
    }

    /**
     * Records when the start screen was last shown.
     */
    public void onShow() {
        PreferenceHelper.getInstance().putLongPref(PREF_SHOWN, System.currentTimeMillis());
    }
}
