package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;

import com.alibaba.fastjson.JSONObject;

/**
 * One ranking tab of the station master's page: the area's entries by visits ("type" 1),
 * registrations (2) or publications (3).
 */
public class RankListFragment extends ArticleListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String type = getArguments() == null ? "1" : getArguments().getString("type", "1");
        PartyApi.getMasterRank(UserSession.getAreaId(), type, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.getJSONArray("list") != null) {
                    items.clear();
                    items.addAll(data.getJSONArray("list").toJavaList(ModuleStatisticsBean.Statistics.class));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return view;
    }
}
