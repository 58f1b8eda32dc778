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
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.village.view.activity.VotedDedailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Votes of one state (1 going on, 2 ended; "" any), those the user started (mine) or took part in
 * (joined); a tap opens the vote to answer it or see its results.
 */
public class VoteListFragment extends Fragment {
    private final String state;
    private final boolean mine;
    private final boolean joined;
    private ListView listView;
    private final List<Map<String, String>> rows = new ArrayList<>();

    public VoteListFragment(String state, boolean mine, boolean joined) {
        this.state = state;
        this.mine = mine;
        this.joined = joined;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_meeting_list, container, false);
        listView = view.findViewById(R.id.list_meeting);
        listView.setEmptyView(view.findViewById(R.id.txt_empty));
        listView.setOnItemClickListener((parent, item, position, id) -> startActivity(new Intent(getActivity(), VotedDedailActivity.class)
                .putExtra("voteId", rows.get(position).get("id")).putExtra("flag", "2".equals(rows.get(position).get("code")))
                .putExtra("userput", mine)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String message, int id) {
                if (code == 0 && getActivity() != null) {
                    show(result.getJSONArray("list"));
                }
            }
        };
        if (joined) {
            VillageApi.getVoteRecords(UserSession.getUserId(), "1", "100", callback);
        } else {
            VillageApi.getVoteList(state, mine ? UserSession.getUserId() : "", "1", "100", callback);
        }
    }

    private void show(JSONArray list) {
        rows.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject vote = list.getJSONObject(i);
            Map<String, String> row = new HashMap<>();
            row.put("id", joined ? vote.getString("voteid") : vote.getString("id"));
            row.put("title", vote.getString("title"));
            row.put("time", DateUtils.formatDate(vote.getLongValue("starttime")) + " 至 " + DateUtils.formatDate(vote.getLongValue("endtime")));
            row.put("code", vote.getString("state"));
            row.put("state", "2".equals(vote.getString("state")) ? "已结束" : "进行中");
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_village_meeting,
                new String[]{"title", "time", "state"}, new int[]{R.id.txt_title, R.id.txt_time, R.id.txt_state}));
    }
}
