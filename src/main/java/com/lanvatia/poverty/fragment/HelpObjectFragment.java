package com.lanvatia.poverty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.ui.adapter.PoorRecomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The households a helper (argument mobile) is paired with; the count is told to the listener.
 */
public class HelpObjectFragment extends BaseFragment {

    public interface CountListener {
        void onCountChanged(int count);
    }

    private final List<PoorRecome> households = new ArrayList<>();
    private CountListener countListener;
    private PoorRecomeAdapter adapter;

    public void setCountListener(CountListener listener) {
        this.countListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PoorRecomeAdapter(mActivity, households);
        list.setAdapter(adapter);
        PovertyApi.getPoorRecomeList(getArguments().getString("mobile"), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray poverty = code == 0 && data != null ? data.getJSONArray("poverty") : null;
                if (poverty == null) {
                    return;
                }
                households.clear();
                households.addAll(poverty.toJavaList(PoorRecome.class));
                adapter.notifyDataSetChanged();
                if (countListener != null) {
                    countListener.onCountChanged(households.size());
                }
            }
        });
        return list;
    }

    @Override
    public void onClick(View v) {
    }
}
