package com.lanvatia.wubacountry.village.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.contract.VillageFriendHomeContract;
import com.lanvatia.wubacountry.village.model.VillageFriendHome;

import java.util.List;

/**
 * Loads the villager's details and, per section (its type a theme), the pictures of his latest
 * posts into the list the page shows.
 */
public class VillageFriendHomePresenter {

    public VillageFriendHomePresenter(final VillageFriendHomeContract.VillageFriendHomeView view, String userId, String isParty,
                                      List<VillageFriendHome> homeList) {
        NflibApi.getUserInfo(userId, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONObject user = code == 0 ? data.getJSONObject("user") : null;
                if (user != null) {
                    view.showUserInfo(user.getString("realname"), user.getString("areaname"), user.getString("headimg"));
                }
            }
        });
        for (final VillageFriendHome home : homeList) {
            VillageApi.getUserHomeList(home.type, userId, "1", "4", new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject result, String message, int id) {
                    JSONArray list = code == 0 ? result.getJSONArray("list") : null;
                    for (int i = 0; list != null && i < list.size(); i++) {
                        JSONObject content = list.getJSONObject(i).getJSONObject("content");
                        if (content != null && content.getJSONArray("imgs") != null) {
                            home.photoList.addAll(content.getJSONArray("imgs"));
                        }
                    }
                    view.refreshAdapter();
                }
            });
        }
    }
}
