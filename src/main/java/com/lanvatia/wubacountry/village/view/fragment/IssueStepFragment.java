package com.lanvatia.wubacountry.village.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.village.api.VillageApi;
import com.lanvatia.wubacountry.widget.IssueListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The issues of the area at one step of the deliberation, a page at a time; a tap opens what the
 * list's mode names (see IssueListView).
 */
public class IssueStepFragment extends Fragment {
    private final String process;
    private final int mode;
    private IssueListView listView;
    private int page = 1;
    private final int pageSize = 20;

    public IssueStepFragment(String process, int mode) {
        this.process = process;
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_issue_list, container, false);
        listView = view.findViewById(R.id.list_issue);
        listView.mode = mode;
        listView.setOnMoreData(() -> load(page + 1));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        if (listView != null) {
            load(1);
        }
    }

    private void load(final int pageIndex) {
        VillageApi.getIssueList(AppApplication.getAreaCode(), pageIndex + "", pageSize + "", process, "1", new ResultCallback() {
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
