package com.lanvatia.wubacountry.village.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.widget.IssueListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发起的: the issues the user raised, a page at a time; a tap shows the issue's state.
 */
public class MyIssuedFragment extends Fragment {
    private final String type;
    private IssueListView listView;
    private int page = 1;
    private final int pageSize = 20;

    public MyIssuedFragment() {
        this("1");
    }

    protected MyIssuedFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_issue_list, container, false);
        listView = view.findViewById(R.id.list_issue);
        listView.setOnMoreData(() -> load(page + 1));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        load(1);
    }

    private void load(final int pageIndex) {
        VillageApi.getMyIssueList(UserSession.getUserId(), type, pageIndex + "", pageSize + "", new ResultCallback() {
            @Override
            public void onResult(int code, JSONObject result, String message, int id) {
                if (code != 0 || getActivity() == null) {
                    return;
                }
                JSONArray list = result.getJSONArray("list");
                List<IssueListView.IssueItem> items = new ArrayList<>();
                for (int i = 0; list != null && i < list.size(); i++) {
                    JSONObject issue = list.getJSONObject(i);
                    IssueListView.IssueItem item = new IssueListView.IssueItem();
                    item.id = issue.getString("id");
                    item.title = issue.getString("title");
                    item.content = issue.getString("content");
                    item.name = issue.getString("addusername");
                    item.time = DateUtils.formatTimestamp(issue.getString("addtime"));
                    item.process = issue.getString("process_value");
                    JSONArray images = issue.getJSONArray("attachid");
                    item.images = images == null ? null : images.toJavaList(String.class);
                    items.add(item);
                }
                if (pageIndex == 1) {
                    listView.setup(getActivity(), items, result.getString("totalpage"), pageSize);
                } else {
                    listView.addData(items);
                }
                page = pageIndex;
            }
        });
    }
}
