package com.lanvatia.wubacountry.village.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.model.IssueProgressBean;
import com.lanvatia.wubacountry.village.view.activity.IssueStateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 议题进程: the steps the issue of the screen went through, each with its result and time.
 */
public class IssueProgressFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_meeting_list, container, false);
        final ListView listView = view.findViewById(R.id.list_meeting);
        listView.setEmptyView(view.findViewById(R.id.txt_empty));
        VillageApi.getIssueProgress(((IssueStateActivity) getActivity()).issueId, new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String message, int id) {
                if (code != 0 || getActivity() == null) {
                    return;
                }
                IssueProgressBean progress = result.toJavaObject(IssueProgressBean.class);
                List<Map<String, String>> rows = new ArrayList<>();
                for (int i = 0; progress.process != null && i < progress.process.size(); i++) {
                    IssueProgressBean.ProcessBean step = progress.process.get(i);
                    Map<String, String> row = new HashMap<>();
                    row.put("title", step.buType);
                    row.put("time", DateUtils.formatTimestamp(String.valueOf(step.addtime)));
                    row.put("state", step.processValue);
                    rows.add(row);
                }
                listView.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_village_meeting,
                        new String[]{"title", "time", "state"}, new int[]{R.id.txt_title, R.id.txt_time, R.id.txt_state}));
            }
        });
        return view;
    }
}
