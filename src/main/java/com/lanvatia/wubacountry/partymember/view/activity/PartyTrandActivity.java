/*
 * Shows a paged, pull-to-refresh list of party trend news for the user's region. onCreate resolves
 * a region code by trying the global area code, then the user's area id, then the default city
 * code, formats it and starts a refresh. refreshTrends fetches page 1, replaces the list and
 * records the total page count. loadTrends appends later pages. The pageNum and totalPages fields
 * are shared by both paths, and both fill the same trends list that TrendAdapter renders.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.yicun.model.NewsTrend;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.party.trend.adapter.TrendAdapter;

import java.util.ArrayList;
import java.util.List;

public class PartyTrandActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private NFRefreshLayout refreshView;
    private View emptyView;
    Activity activity;
    TrendAdapter adapter;
    List<NewsTrend> trends;
    String regionCode;
    /**
     * 1-based page last requested; onLoadMore advances it before the request, and it is stepped
     * back if the request fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Updated only by a successful refresh; starting at 1 means load-more is refused until a
     * refresh reports more pages.
     */
    private int totalPages = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partytrend);
        activity = this;
        initView();
        // Needs recyclerView from initView and the activity field set above, since the adapter and
        // layout manager are built from them.
        initList();
        initRefresh();
        // Fallback chain: for example, an empty global code and an empty area id leave
        // defaultCityCode, which is then formatted like any other code.
        regionCode = UserSession.getGlobalAreaCode();
        if (StringUtils.isEmpty(regionCode)) {
            regionCode = UserSession.getAreaId();
        }
        if (StringUtils.isEmpty(regionCode)) regionCode = UserSession.defaultCityCode;
        regionCode = StringUtils.formatAreaCode(regionCode);
        // Triggered only after regionCode is final, because the refresh request sends it.
        refreshView.startRefresh();
    }

    private void initView() {
        initHeader();
        recyclerView = findViewById(R.id.Rv_view);
        emptyText = findViewById(R.id.empty_text);
        emptyView = findViewById(R.id.empty_view);
    }

    /**
     * Appends the page at pageNum to trends; totalPages is not touched here, so the bound set by
     * the last refresh still applies.
     */
    private void loadTrends(TwinklingRefreshLayout refreshLayout) {
        PartyApi.getPartyTrends(String.valueOf(pageNum), pageSize + "", regionCode, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject responseObject, String errMsg, int id) {
                if (resultCode == 0) {
                    JSONArray array = responseObject.getJSONArray("list");
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        NewsTrend newsTrend = array.getJSONObject(i).toJavaObject(NewsTrend.class);
                        trends.add(newsTrend);
                    }
                } else {
                    // Undoes the increment from onLoadMore, so the next pull retries the same
                    // page.
                    pageNum--;
                }
                // Runs on success and failure alike, so the load-more footer is always closed.
                adapter.notifyDataSetChanged();
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initHeader() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("党员动态");
        headerView.setOnHeaderClickListener(this);
    }

    private void initList() {
        trends = new ArrayList<>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new TrendAdapter(activity, trends);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        if (StringUtils.isEmpty(regionCode)) regionCode = UserSession.defaultCityCode;
        refreshView = findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(activity);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshView.setHeaderView(header);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: pageNum 3 and totalPages 3 make pageNum 4, which exceeds the total, so
                // it is restored to 3 and no request is sent.
                int initPage = pageNum;//暂存初始页码
                pageNum++;
                if (pageNum > totalPages) {
                    ToastUtils.show("没有更多数据了哦");
                    pageNum = initPage;
                    refreshLayout.finishLoadmore();
                    return;
                }
                loadTrends(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshTrends(refreshLayout);
            }
        });
    }

    /**
     * 刷新回调
     */
    private void refreshTrends(TwinklingRefreshLayout refreshLayout) {
        // Resetting here means the next load-more requests page 2.
        pageNum = 1;
        PartyApi.getPartyTrends(String.valueOf(pageNum), pageSize + "", regionCode, new NetCallback() {
            @Override
            public void onResponse(int resultCode, JSONObject responseObject, String errMsg, int id) {
                // Cleared even when the request fails, so a failed refresh shows the empty view
                // rather than old items.
                trends.clear();
                if (resultCode == 0) {
                    // The value read here bounds every later load-more until the next refresh.
                    totalPages = (Integer) responseObject.get("totalpage");
                    JSONArray array = responseObject.getJSONArray("list");
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        NewsTrend newsTrend = array.getJSONObject(i).toJavaObject(NewsTrend.class);
                        trends.add(newsTrend);
                    }
                }
                updateEmptyView();
                refreshLayout.finishRefreshing();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                this.finish();
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the empty view's layout space while it is hidden.
     */
    public void updateEmptyView() {
        if (trends.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
