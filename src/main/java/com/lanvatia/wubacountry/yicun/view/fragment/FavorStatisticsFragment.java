package com.lanvatia.wubacountry.yicun.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ChartColorUtil;
import com.lanvatia.wubacountry.yicun.api.FavorApi;
import com.lanvatia.wubacountry.yicun.model.FavorDetailed;
import com.lanvatia.wubacountry.yicun.view.activity.FavorStatisticsItemActivity;
import com.lanvatia.wubacountry.yicun.view.adapter.FavorAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 统计 of the gift ledger: the year's records summed per month and category (the latest first); a
 * tapped sum opens the records of that month and category.
 */
public class FavorStatisticsFragment extends BaseFragment {
    private final List<FavorDetailed> sums = new ArrayList<>();
    private final List<FavorDetailed> records = new ArrayList<>();
    private final String year = Calendar.getInstance().get(Calendar.YEAR) + "";
    private FavorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.frag_favor_statistics, container, false);
        adapter = new FavorAdapter(getActivity(), sums);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FavorDetailed sum = sums.get(position);
                startActivity(new Intent(getActivity(), FavorStatisticsItemActivity.class).putExtra("year", year)
                        .putExtra("mouth", sum.id).putExtra("type", sum.favortype + ""));
            }
        });
        refresh();
        return listView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reads all the year's records again, page by page, and sums them.
     */
    public void refresh() {
        records.clear();
        load(1);
    }

    private void load(final int page) {
        try {
            FavorApi.getFavorList(year, page, 50, new ResultCallback() {
                @Override
                public void onResult(int code, JSONObject data, String msg, int id) {
                    JSONArray list = code == 0 ? data.getJSONArray("favors") : null;
                    if (list == null) {
                        return;
                    }
                    records.addAll(list.toJavaList(FavorDetailed.class));
                    if (page < data.getIntValue("totalpage")) {
                        load(page + 1);
                    } else {
                        sum();
                    }
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * One row per month and category: id the month, remark the category, money the sum.
     */
    private void sum() {
        sums.clear();
        for (FavorDetailed record : records) {
            if (!record.favortime.startsWith(year)) {
                continue;
            }
            String month = Integer.parseInt(record.favortime.split("-")[1]) + "";
            FavorDetailed row = null;
            for (FavorDetailed s : sums) {
                if (s.id.equals(month) && s.favortype == record.favortype) {
                    row = s;
                }
            }
            if (row == null) {
                row = new FavorDetailed();
                row.id = month;
                row.favortype = record.favortype;
                row.remark = ChartColorUtil.getFavorTypes().get(record.favortype - 1).fName;
                row.favortime = year + "年" + month + "月";
                sums.add(row);
            }
            row.money += record.money;
        }
        adapter.notifyDataSetChanged();
    }
}
