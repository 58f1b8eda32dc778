package com.lanvatia.wubacountry.yicun.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.yicun.api.FavorApi;
import com.lanvatia.wubacountry.yicun.model.FavorDetailed;
import com.lanvatia.wubacountry.yicun.view.activity.FavorAccountingActivity;
import com.lanvatia.wubacountry.yicun.view.adapter.FavorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 明细 of the gift ledger: the year's records ("data" holds the first page, "total" the page
 * count), their total (moneys), 记一笔 to add one; a tapped record opens for editing. A record added,
 * changed or deleted elsewhere reloads the list.
 */
public class FavorDetailFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;
    private final List<FavorDetailed> favors = new ArrayList<>();
    private FavorAdapter adapter;
    private TextView moneyText;
    private String year;
    private int page = 1, totalPage;
    private boolean loading;

    private final BroadcastReceiver favorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load(1);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_favor_detail, container, false);
        year = getArguments().getString("year");
        totalPage = getArguments().getInt("total");
        if (adapter == null) {
            favors.addAll((List<FavorDetailed>) getArguments().getSerializable("data"));
        }
        moneyText = rootView.findViewById(R.id.txt_moneynum);
        showTotal();
        ListView listView = rootView.findViewById(R.id.listview);
        adapter = new FavorAdapter(getActivity(), favors);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.openFavorEdit(getActivity(), favors.get(position), position + "", "Detail");
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int count) {
                if (count > 0 && first + visible >= count && page < totalPage && !loading) {
                    load(page + 1);
                }
            }
        });
        rootView.findViewById(R.id.btn_favor).setOnClickListener(this);
        IntentFilter filter = new IntentFilter("add_favor");
        filter.addAction("modify_favor");
        filter.addAction("delet_favor");
        getActivity().registerReceiver(favorReceiver, filter);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_favor) {
            startActivity(new Intent(getActivity(), FavorAccountingActivity.class));
        }
    }

    private void showTotal() {
        moneyText.setText(favors.isEmpty() ? "0" : favors.get(0).moneys + "");
    }

    private void load(final int next) {
        loading = true;
        try {
            FavorApi.getFavorList(year, next, PAGE_SIZE, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject data, String msg, int id) {
                    loading = false;
                    if (code != 0) {
                        return;
                    }
                    if (next == 1) {
                        favors.clear();
                    }
                    page = next;
                    totalPage = data.getIntValue("totalpage");
                    JSONArray list = data.getJSONArray("favors");
                    for (int i = 0; list != null && i < list.size(); i++) {
                        FavorDetailed favor = list.getObject(i, FavorDetailed.class);
                        favor.moneys = data.getIntValue("moneys");
                        favors.add(favor);
                    }
                    showTotal();
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (ApiException e) {
            loading = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(favorReceiver);
    }
}
