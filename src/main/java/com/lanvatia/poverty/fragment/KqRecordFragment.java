package com.lanvatia.poverty.fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.poverty.api.PovertyApi;

import java.util.Iterator;

/**
 * The helper's records (argument mobile) of one month (arguments year, month).
 */
public class KqRecordFragment extends RecordListFragment {

    @Override
    protected void load() {
        loadPage(1, new JSONArray());
    }

    private void loadPage(final int page, final JSONArray all) {
        PovertyApi.getRecordList(getArguments().getString("mobile"), String.valueOf(page), "100", "", new String[]{"record", "list"}, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                int size = list == null ? 0 : list.size();
                String month = getArguments().getString("month");
                for (Iterator<Object> it = list == null ? null : list.iterator(); it != null && it.hasNext(); ) {
                    String time = DateUtils.formatTime(((JSONObject) it.next()).getString("addtime"), "yyyy-MM-dd");
                    if (!time.startsWith(getArguments().getString("year")) || Integer.parseInt("0" + DateUtils.getMonth(time)) != Integer.parseInt(month)) {
                        it.remove();
                    }
                }
                if (list != null) {
                    all.addAll(list);
                }
                if (size == 100) {
                    loadPage(page + 1, all);
                    return;
                }
                show(list == null && page == 1 ? null : all);
            }
        });
    }
}
