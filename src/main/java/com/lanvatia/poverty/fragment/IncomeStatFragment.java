package com.lanvatia.poverty.fragment;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PoorManInfo;

/**
 * 收入统计: the household's income and where it comes from.
 */
public class IncomeStatFragment extends PovertyDetailFragment {

    @Override
    protected void load() {
        PovertyApi.getPoorInfo(arg("id"), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0 && data != null && data.containsKey("poverty") && contentView != null) {
                    PoorManInfo info = data.getJSONObject("poverty").toJavaObject(PoorManInfo.class);
                    show("人均纯收入(元)", info.income, "主要收入来源", info.incomeSource, "潜在收入来源", info.hiddenIncomeSource,
                            "潜在收入说明", info.hiddenIncomeDescription);
                }
            }
        });
    }
}
