package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.navigation.PovertyNavigator;
import com.lanvatia.poverty.ui.adapter.PovertyRecordAdapter;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of a kind (argument type; none: 帮扶动态 of every kind), or of an area (argument
 * areacode); a record opens its detail.
 */
public class RecordListFragment extends BaseFragment {
    protected final List<PovertyRecordInfo.ListBean> records = new ArrayList<>();
    protected ListView listView;
    protected PovertyRecordAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        adapter = new PovertyRecordAdapter(mActivity, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PovertyNavigator.toRecordDetail(mActivity, records.get(position).id, records.get(position).infotype);
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    protected void load() {
        NetCallback callback = new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                show(code == 0 && data != null ? data.getJSONArray("list") : null);
            }
        };
        if (getArguments() != null && !StringUtils.isEmpty(getArguments().getString("areacode"))) {
            PovertyApi.getHelpLogs("1", "50", getArguments().getString("areacode"), "all", null, callback);
        } else {
            PovertyApi.getRecordList("", "1", "50", getArguments() == null ? "" : getArguments().getString("type"),
                    new String[]{"record", "list"}, callback);
        }
    }

    protected void show(JSONArray list) {
        if (list == null || adapter == null) {
            return;
        }
        records.clear();
        records.addAll(list.toJavaList(PovertyRecordInfo.ListBean.class));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }
}
