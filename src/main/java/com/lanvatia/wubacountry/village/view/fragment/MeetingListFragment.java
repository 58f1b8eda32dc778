package com.lanvatia.wubacountry.village.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.view.activity.MeetingDetailWebActivit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The meetings of the area in one status (argument status: 0 in preparation, 1 in session, 2 done;
 * none: all); a tap opens the meeting's page.
 */
public class MeetingListFragment extends Fragment {
    protected ListView listView;
    protected final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_meeting_list, container, false);
        listView = view.findViewById(R.id.list_meeting);
        listView.setEmptyView(view.findViewById(R.id.txt_empty));
        listView.setOnItemClickListener((parent, item, position, id) -> open(rows.get(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        String status = getArguments() == null ? "" : getArguments().getString("status", "");
        VillageApi.getMeetingList(AppApplication.getAreaCode(), status, "1", "100", new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String message, int id) {
                if (code == 0 && getActivity() != null) {
                    show(result.getJSONArray("list"));
                }
            }
        });
    }

    /**
     * Lists the records (title, time, process or status text) in the list.
     */
    protected void show(JSONArray list) {
        rows.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject record = list.getJSONObject(i);
            Map<String, String> row = new HashMap<>();
            row.put("id", record.getString("id"));
            row.put("title", record.getString("title"));
            row.put("time", record.containsKey("meetingtime") ? record.getString("meetingtime") : DateUtils.formatTimestamp(record.getString("addtime")));
            row.put("state", record.containsKey("process_value") ? record.getString("process_value") : STATUS[record.getIntValue("status") % 3]);
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_village_meeting,
                new String[]{"title", "time", "state"}, new int[]{R.id.txt_title, R.id.txt_time, R.id.txt_state}));
    }

    private static final String[] STATUS = {"筹备中", "议事中", "已完成"};

    protected void open(Map<String, String> row) {
        startActivity(new Intent(getActivity(), MeetingDetailWebActivit.class)
                .putExtra("url", ApiUrls.h5BaseUrl + "village/meeting/" + row.get("id") + ".html").putExtra("buid", row.get("id")));
    }
}
