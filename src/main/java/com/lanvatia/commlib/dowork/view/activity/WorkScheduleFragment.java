/*
 * Shows the processing history of one application as a list. onCreateView inflates the layout,
 * reads "id" and "rarecode" from the arguments, applies the area-code fallback and calls
 * ServiceApi.loadProcessRecord. On a zero code, each entry of the response's "process" array is
 * copied into a WorkSchedule and collected in schedules. That list is then handed to a
 * WorkScheduleAdapter on the ListView. A nonzero code shows the empty-state layout.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.commlib.dowork.adapter.WorkScheduleAdapter;
import com.lanvatia.wubacountry.dowork.model.WorkSchedule;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看进度
 */
public class WorkScheduleFragment extends Fragment {
    private ListView listView;

    //任务列表
    private List<WorkSchedule> schedules;
    private TextView emptyText;
    private LinearLayout emptyLayout;

    private String id, rareCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; all views are looked up on this root before it is returned,
        // and the list fills later from the callback.
        View rootView = inflater.inflate(R.layout.work_schedule_list, null);
        id = getArguments().getString("id");
        rareCode = getArguments().getString("rarecode");
        listView = rootView.findViewById(R.id.list_work_schedule);
        emptyText = rootView.findViewById(R.id.empty_text);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyText.setText("未查询到办事进度");

        // A missing or empty area code falls back to the stored "citycode", with
        // UserSession.defaultCityCode as default.
        if (StringUtils.isEmpty(rareCode)){
            rareCode = PreferenceHelper.getInstance().getString("citycode", UserSession.defaultCityCode);
        }

        ServiceApi.loadProcessRecord(id, rareCode, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject jo, String msg, int id) {
                if (code == 0) {
                    // The list is created anew for each successful response, so entries never pile
                    // up from an earlier load.
                    schedules = new ArrayList<>();
                    JSONArray process = jo.getJSONArray("process");
                    // An empty array shows the empty layout, but execution continues, so an
                    // adapter over the empty list is still installed.
                    if (process.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Entries keep array order. For a "process" array of two objects, two
                    // WorkSchedule items are added, first to second, and the list shows them in
                    // that order.
                    for (int i = 0; i < process.size(); i++) {
                        WorkSchedule workSchedule = new WorkSchedule();
                        workSchedule.finishName = process.getJSONObject(i).getString("finishName");
                        workSchedule.startTime = process.getJSONObject(i).getString("startTime");
                        workSchedule.endTime = process.getJSONObject(i).getString("endTime");
                        // The JSON key "finish" is stored in mfinish; the other fields use their
                        // JSON key names.
                        workSchedule.mfinish = process.getJSONObject(i).getString("finish");
                        workSchedule.dealResults = process.getJSONObject(i).getString("dealResults");
                        // dealExplain is assigned only when the value is non-null; otherwise the
                        // field keeps whatever WorkSchedule initialises it to.
                        if (process.getJSONObject(i).getString("dealExplain") != null) {
                            workSchedule.dealExplain = process.getJSONObject(i).getString("dealExplain");
                        }
                        workSchedule.recordsProcess = process.getJSONObject(i).getString("recordsProcess");
                        schedules.add(workSchedule);
                    }
                    // The host activity, from getActivity(), is the adapter's context.
                    WorkScheduleAdapter adapter = new WorkScheduleAdapter(getActivity(), schedules);
                    listView.setAdapter(adapter);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        return rootView;
    }
}
