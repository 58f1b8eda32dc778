package com.lanvatia.wubacountry.common.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;

/**
 * 启动广告缓存：向服务器取当前城市的启动广告，记下它的资源id（cache_img_info_id），
 * 广告页点击时按此id打开广告内容。取完后通知监听者。
 */
public class CacheManager {
    private static CacheManager instance;
    private Listener listener;

    public interface Listener {
        void onLoaded();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void check(Context context, boolean refresh) {
        String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
        NflibApi.getStartupAd("1", cityCode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null) {
                    JSONArray list = data.getJSONArray("list");
                    if (list != null && list.size() > 0) {
                        PreferenceHelper.getInstance().putStringPref("cache_img_info_id", list.getJSONObject(0).getString("id"));
                    } else {
                        clear();
                    }
                }
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
    }

    /**
     * 清除缓存的广告
     */
    public void clear() {
        PreferenceHelper.getInstance().putStringPref("cache_img_info_id", "");
    }
}
