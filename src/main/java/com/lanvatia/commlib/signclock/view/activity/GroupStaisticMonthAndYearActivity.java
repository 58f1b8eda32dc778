/*
 * Shows a paged list of one group's attendance statistics for a chosen month, or for the whole
 * year. ClockApi.getGroupStatistics supplies the rows. A tab switches between month and year, and
 * a picker sets the result filter. Each change calls listView.refresh. onRefresh resets to page 1
 * and calls loadData, and onLoadMore moves to the next page. The response callback fills
 * clockList, which the adapter shares, and sets the empty state. requestSeq lets only the newest
 * request's reply change the list.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.api.ClockApi;
import com.lanvatia.commlib.signclock.model.ClockTypeListBean;
import com.lanvatia.commlib.signclock.view.adapter.GroupStatisticAdapter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 月度-年度统计
 */
public class GroupStaisticMonthAndYearActivity extends BaseActivity {
    private HeaderView headerView;
    private NFRcyclerView listView;
    private TabLayout tabLayout;
    /**
     * All four come from the intent; year and month are sent to the API and also form the title.
     */
    private String groupName, groupId, year, month;
    /**
     * The adapter is given this list, so changes made in the response callback appear after
     * notifyDataSetChanged.
     */
    List<ClockTypeListBean> clockList = new ArrayList<>();
    GroupStatisticAdapter adapter;
    public static final int TAB_MONTH = 0;
    public static final int TAB_YEAR = 1;
    /**
     * Read when a request is built and again when its reply arrives, to set each row's type.
     */
    private int tabType = TAB_MONTH;
    public String[] resultOptions = {"全部", "合格", "不合格"};
    private int resultFilter = 0;
    /**
     * pageNum is the page being requested. totalPages starts at 1, so load-more stops until a
     * reply reports more pages.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private int totalPages = 1;
    /**
     * Increases with each request; a callback compares its captured value against this one.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_act_statisticmonth_group);
        groupName = getIntent().getStringExtra("groupName");
        groupId = getIntent().getStringExtra("groupId");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        initView();
        initList();
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        headerView.setTitle(year + "年" + month + "月统计");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setRightSecondText("筛选");
        headerView.setClickListener(this);

        tabLayout = findViewById(R.id.tab);
        tabLayout.addTab(tabLayout.newTab().setText("月度"));
        tabLayout.addTab(tabLayout.newTab().setText("年度"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    tabType = TAB_MONTH;
                } else if (tab.getPosition() == 1) {
                    tabType = TAB_YEAR;
                }
                // tabType is set before the refresh, so the reload queries the newly selected
                // period.
                listView.refresh();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        listView = findViewById(R.id.rv_list);
    }

    private void initList() {
        adapter = new GroupStatisticAdapter(mContext, clockList, groupName, groupId);
        adapter.emptyText = "未查询到考勤记录 ";
        // Tapping the empty view reloads from the first page.
        adapter.setOnReloadListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                listView.refresh();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the no-more state and goes back to page 1, so a new tab or filter starts
                // from the top.
                listView.setNoMore(false);
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPages 3 and pageNum 3, no request is sent and the list is
                // marked as ending.
                if (pageNum >= totalPages) {
                    listView.setNoMore(true);
                    return;
                }
                pageNum++;
                loadData();
            }
        });
        listView.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            final BottomDialog dialog = BottomDialog.newInstance("考勤结果", resultOptions);
            dialog.show(getSupportFragmentManager(), "dialog");
            dialog.setListener(new BottomDialog.OnClickListener() {
                @Override
                public void click(int position) {
                    // Unlike the status picker elsewhere, the index is used as is: 0, 1 or 2 go
                    // straight to the API.
                    resultFilter = position;
                    listView.refresh();
                }
            });
        }
    }

    public void loadData() {
        // The yearly tab sends an empty month string.
        String testMonth = month;
        // the yearly view queries without a month
        if (tabType == TAB_YEAR) {
            testMonth = "";
        }
        // Captured for this request; an earlier reply still in flight will see a different
        // requestSeq and be dropped.
        final int seq = ++requestSeq;
        ClockApi.getGroupStatistics(groupId, year, testMonth, pageNum, pageSize, resultFilter, new NetCallback() {
            @Override
            public void onResponse(int errno, JSONObject resp, String errmsg, int id) {
                // A reply to a request that a newer one has replaced is ignored.
                if (seq != requestSeq) {
                    return;
                }
                // A first-page reply replaces the list and ends the pull-to-refresh; a later page
                // appends and ends load-more.
                if (pageNum == 1) {
                    clockList.clear();
                    listView.refreshComplete();
                } else {
                    listView.loadMoreComplete();
                }
                if (errno == 0) {
                    // totalPages changes only when the reply includes totalpage; otherwise the
                    // previous value is kept.
                    if (resp.containsKey("totalpage")) {
                        totalPages = resp.getInteger("totalpage");
                    }
                    if (resp.containsKey("list")) {
                        JSONArray array = resp.getJSONArray("list");
                        int size = array.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                ClockTypeListBean bean = array.getJSONObject(i).toJavaObject(ClockTypeListBean.class);
                                // Each row is tagged 2 for month or 3 for year, so the adapter can
                                // tell which period it shows.
                                if (tabType == TAB_MONTH)
                                    bean.type = 2;
                                else if (tabType == TAB_YEAR)
                                    bean.type = 3;
                                clockList.add(bean);
                            }
                        }
                    }
                    // Empty style 0 marks a successful first page with no rows; a failed request
                    // sets style 1 below.
                    if (pageNum == 1 && clockList.size() == 0) {
                        adapter.setEmptyType(0);
                    }
                } else {
                    if (pageNum > 1) {
                        // A failed load rolls the page number back so the next load-more asks for
                        // the same page again. Example: if page 3 fails, pageNum returns to 2 and
                        // the next attempt requests 3.
                        pageNum--;
                    }
                    adapter.setEmptyType(1);
                }
                // Runs after success and after failure, so the list always shows the cleared,
                // extended or unchanged rows.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
