package com.lanvatia.poverty.fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 受益明细: the help records written for the household.
 */
public class BenefitDetailFragment extends PovertyDetailFragment {

    @Override
    protected void load() {
        PovertyApi.getPovertyRecords(arg("idcard"), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                if (list == null || contentView == null) {
                    return;
                }
                List<String> lines = new ArrayList<>();
                for (PovertyRecordInfo.ListBean record : list.toJavaList(PovertyRecordInfo.ListBean.class)) {
                    lines.add(DateUtils.formatTime(record.addtime, "yyyy-MM-dd"));
                    lines.add(record.content);
                }
                show(lines.toArray(new String[0]));
            }
        });
    }
}
