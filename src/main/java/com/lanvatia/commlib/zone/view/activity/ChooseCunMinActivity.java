/*
 * Lets the user pick members from a paged, name-filtered search and returns the picks to the
 * caller. The caller's earlier picks arrive as the serializable extra "temp". They are handed to
 * VillageMemberAdapter and also used to pre-mark matching rows in each loaded page.
 * Pull-to-refresh and the search button both reload from page 1 with the current search text,
 * while load-more advances pageNo until it reaches the last response's totalpage. Submitting packs
 * the selected rows, plus earlier picks not on any loaded page, into the extra "tempSelect" and
 * finishes with RESULT_OK.
 */
package com.lanvatia.commlib.zone.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activityzone.view.adapter.VillageMemberAdapter;
import com.lanvatia.commlib.zone.model.VillageFriend;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ChooseCunMinActivity extends BaseActivity implements View.OnClickListener {
    private HeaderView headerView;
    private EditText searchInput;
    private TextView searchButton;
    private ListView listView;
    private TextView emptyText;
    private LinearLayout submitLayout;
    private VillageMemberAdapter adapter;
    private NFRefreshLayout refreshLayout;
    /**
     * 1-based index of the last requested page; it is lowered again when a later page fails, so
     * the next load-more retries that page.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Zero until a response with a non-empty list arrives, so a load-more before that reports
     * there is nothing more.
     */
    private int totalPages = 0;
    private View emptyLayout;
    private VillageFriend selectedFriend;
    /**
     * Backing list shared with the adapter. It is cleared or appended in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<VillageFriend.ItemBean> itemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_member_select_list);
        initView();
        initData();
    }

    private void initData() {
        selectedFriend = (VillageFriend) getIntent().getSerializableExtra("temp");
        adapter = new VillageMemberAdapter(mContext, itemList, selectedFriend);
        listView.setAdapter(adapter);
        // Triggers onRefresh, which performs the first load of page 1.
        refreshLayout.startRefresh();
    }

    private void initView() {
        headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择人员");
        headerView.setClickListener(this);
        searchInput = findViewById(R.id.et_name);
        searchButton = findViewById(R.id.tv_search);
        listView = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty_text);
        refreshLayout = findViewById(R.id.refresh_layout);
        submitLayout = findViewById(R.id.ll_submit);
        emptyLayout = findViewById(R.id.empty_layout);
        submitLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: once page 2 of totalpage 2 has loaded, pageNo is 2, so the toast shows
                // and the load-more indicator stops without a request.
                if (pageNo >= totalPages) {
                    ToastUtils.show("没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    pageNo++;
                    loadMembers(searchInput.getText().toString());
                }

            }

            @Override
            public void onRefresh(TwinklingRefreshLayout v) {
                pageNo = 1;
                loadMembers(searchInput.getText().toString());
            }

        });
    }

    /**
     * Requests page pageNo with pageSize 20 for the current area. The callback replaces the list
     * on page 1 and appends on later pages, then toggles the empty view and notifies the adapter.
     */
    private void loadMembers(String name) {
        NflibApi.searchCircleList(UserSession.getAreaId(), String.valueOf(pageNo),
                String.valueOf(pageSize), name, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int requestId) {


                try {
                    // Both indicators are stopped up front, whichever of refresh or load-more
                    // started the request.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    if (code == 0) {
                        if (data != null && !data.isEmpty()) {
                            JSONArray list = data.getJSONArray("list");
                            if (list.size() > 0) {
                                // totalpage is updated only from responses whose list has entries.
                                totalPages = data.getInteger("totalpage");
                                int size = list.size();
                                if (pageNo == 1) {
                                    itemList.clear();
                                }
                                for (int i = 0; i < size; i++) {
                                    JSONObject JsonMember = list.getJSONObject(i);
                                    VillageFriend.ItemBean member = JsonMember.toJavaObject(VillageFriend.ItemBean.class);
                                    itemList.add(member);
                                }
                                // Re-marks rows that match an earlier pick still flagged as
                                // selected. The pass covers all loaded rows and only ever sets
                                // isSelect to true, so it never clears a mark.
                                if (selectedFriend != null && selectedFriend.list != null) {
                                    for (int i = 0; i < selectedFriend.list.size(); i++) {
                                        for (VillageFriend.ItemBean item : itemList) {
                                            if (selectedFriend.list.get(i).isSelect && item.id.equals(selectedFriend.list.get(i).id)) {
                                                item.isSelect = true;
                                            }
                                        }
                                    }
                                }
                            } else if (pageNo == 1) {
                                itemList.clear();
                            }

                        } else {
                            // An empty payload clears the list, even on later pages.
                            itemList.clear();
                        }
                    } else if (pageNo == 1) {
                        itemList.clear();
                    } else {
                        // Example: load-more raised pageNo from 2 to 3 and the request failed, so
                        // pageNo drops back to 2 and the next load-more asks for page 3 again.
                        pageNo--;
                    }
                    // Runs after every non-throwing branch, so the empty layout matches the list
                    // after it was cleared or appended.
                    if (itemList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);

                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.finishRefreshing();
                }


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.tv_search:
                // Starts the refresh animation; its onRefresh resets pageNo and searches with the
                // text in searchInput.
                refreshLayout.startRefresh();
                break;
            case R.id.ll_submit:
                // Loaded items are scanned. A previously selected member who is not on a loaded
                // page is kept in the result.
                VillageFriend temp = new VillageFriend();
                List<VillageFriend.ItemBean> list = new ArrayList<>();
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).isSelect) {
                        list.add(itemList.get(i));
                    }
                }
                // Example: earlier picks A and B with loaded rows A (now unselected) and C
                // (selected) give the result C, B. A is dropped because its loaded row decides its
                // state.
                if (selectedFriend != null && selectedFriend.list != null) {
                    for (VillageFriend.ItemBean prev : selectedFriend.list) {
                        boolean loaded = false;
                        for (VillageFriend.ItemBean item : itemList) {
                            if (item.id.equals(prev.id)) {
                                loaded = true;
                                break;
                            }
                        }
                        if (prev.isSelect && !loaded) {
                            list.add(prev);
                        }
                    }
                }
                temp.list = list;
                Intent i = new Intent();
                i.putExtra("tempSelect", temp);
                setResult(RESULT_OK, i);
                finish();
        }
    }
}
