package com.lanvatia.poverty.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.model.PovertyHelpWay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 帮扶措施: the help given to the household, year by year; more is entered on its own screen.
 */
public class HelpMeasureFragment extends PovertyDetailFragment {

    @Override
    protected void load() {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("添加帮扶措施");
        PovertyApi.getHelpWays(arg("idcard"), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                JSONArray list = code == 0 && data != null ? data.getJSONArray("list") : null;
                if (list == null || contentView == null) {
                    return;
                }
                List<String> lines = new ArrayList<>();
                for (PovertyHelpWay way : list.toJavaList(PovertyHelpWay.class)) {
                    lines.add(way.year + "年");
                    lines.add(way.wayresult);
                }
                show(lines.toArray(new String[0]));
            }
        });
    }

    @Override
    public void onClick(View v) {
        AppRouter.start(AppRouter.intent("com.lanvatia.poverty.view.activity.PutHelpWayActivity")
                .putExtra("idcard", arg("idcard")).putExtra("year", Calendar.getInstance().get(Calendar.YEAR)));
    }
}
