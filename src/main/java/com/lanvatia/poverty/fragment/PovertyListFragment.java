package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.poverty.api.PovertyApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The poor households of a village (argument areacode) in one exit state (argument outpoverty: blank
 * all, 2 not out, 1 out, 3 back in poverty); a household opens its details.
 */
public class PovertyListFragment extends BaseFragment {

    public interface OnCountChangeListener {
        void onCountChange(int size);
    }

    private final List<PoorRecome> households = new ArrayList<>();
    private OnCountChangeListener countListener;
    private ListView listView;

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.countListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoorRecome household = households.get(position);
                AppRouter.start(AppRouter.intent("com.lanvatia.poverty.view.activity.PovertyManDetailsActivity")
                        .putExtra("id", household.id).putExtra("idcard", household.idCard).putExtra("name", household.name));
            }
        });
        load();
        return listView;
    }

    private void load() {
        PovertyApi.getVillagePoverty(getArguments().getString("areacode"), getArguments().getString("outpoverty"), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("poverty") : null;
                if (list == null || listView == null) {
                    return;
                }
                households.clear();
                households.addAll(list.toJavaList(PoorRecome.class));
                List<String> rows = new ArrayList<>();
                for (PoorRecome household : households) {
                    rows.add(household.name + "  " + household.address);
                }
                listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
                if (countListener != null) {
                    countListener.onCountChange(households.size());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
