/*
 * Shows the paged service-detail list for one area, with a summary line built from the area name
 * and a total passed in by the launching screen. Unlike the statistics screen, it calls
 * ServiceApi.listStatisticsByArea itself in loadDetails and converts each list entry into a
 * DoworkDetailsBean. Pull-to-refresh resets to page 1 and load-more steps the page forward; the
 * response handler reads the shared page field to choose between replacing and appending rows and
 * to pick which spinner to stop.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.api.ServiceApi;
import com.lanvatia.commlib.dowork.model.DoworkDetailsBean;
import com.lanvatia.commlib.dowork.adapter.DoworkDetailsAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 段落名称：办事统计列表
 * 段落功能：显示一个区域的办事列表。
 */

public class DoworkStatisticDetailActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private ListView listView;
    private TextView villageNameText;
    private TextView totalText;

    String areacode;
    /**
     * Set from the cenji extra in setupTitles, default 3, and sent unchanged with every page
     * request.
     */
    public int cenjiLevel = 3;
    private TextView emptyText;
    private LinearLayout emptyLayout;
    private List<DoworkDetailsBean> details;
    private DoworkDetailsAdapter adapter;

    NFRefreshLayout refreshLayout;
    Integer totalPages;
    Integer page = 1;
    Integer pageSize = 20;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_dowork_details);

        initView();
        setupTitles();
        setupList();
        setupRefresh();

        // Fires onRefresh, which makes the first request for page 1.
        refreshLayout.startRefresh();
    }

    private void setupTitles() {
        String title;
        int total;
        title = getIntent().getStringExtra("title");
        areacode = getIntent().getStringExtra("areacode");
        cenjiLevel = getIntent().getIntExtra("cenji", 3);
        // The total is shown as given and never updated from the server; a missing extra shows 0.
        total = getIntent().getIntExtra("total", 0);

        villageNameText.setText(title + "累计办理办事");
        totalText.setText(total + "件");
        headerView.setTitle(title + "办事详情统计");
    }

    private void initView() {
        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.list_view);
        emptyText = findViewById((R.id.empty_text));
        emptyLayout = findViewById(R.id.empty_layout);

        villageNameText = findViewById(R.id.tv_village_name);
        totalText = findViewById(R.id.tv_total);
    }

    private void setupList() {
        details = new ArrayList<>();
        adapter = new DoworkDetailsAdapter(mContext, details);
        listView.setAdapter(adapter);
    }

    private void setupRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                // Reset so a load-more made before the first response finds no next page.
                totalPages = 1;
                loadDetails();
            }

            /**
             * 加载更多
             * @param refreshLayouts 刷新控件
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayouts) {
                int prePage = page;
                // Example: on page 1 with totalPages 3, page becomes 2 and is requested; on page 3
                // it would become 4, so it is rolled back and no request is sent.
                page = page + 1;
                if (page > totalPages) {
                    ToastUtils.show("没有更多数据了哦");
                    page = prePage;
                    refreshLayouts.finishLoadmore();
                } else {
                    loadDetails();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public void loadDetails() {
        showLoading();
        //办事列表
        ServiceApi.listStatisticsByArea(areacode, cenjiLevel, page, pageSize, new NetCallback() {
            @Override
            public void onResponse(int retCode, JSONObject response, String retMsg, int id) {
                // The loading dialog is dismissed first in the callback, on success and failure
                // alike.
                dismissLoadingDialog();

                // Clearing on page 1 happens before retCode is checked, so a failed refresh also
                // empties the list.
                if (page == 1) {
                    details.clear();
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (retCode == 0) {
                    // getIntValue gives 0 when totalpage is absent, which blocks any load-more
                    // until a later response sets it.
                    totalPages = response.getIntValue("totalpage");
                    JSONArray list = response.getJSONArray("list");
                    List<DoworkDetailsBean> tmp = new ArrayList<>();
                    // A missing or empty list still reaches addAll, so the empty-state check below
                    // runs on the rows already shown.
                    if (list != null) {
                        int size = list.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                JSONObject object = list.getJSONObject(i);
                                DoworkDetailsBean work = object.toJavaObject(DoworkDetailsBean.class);
                                tmp.add(work);
                            }
                        }
                    }
                    details.addAll(tmp);
                    adapter.notifyDataSetChanged();

                    if (details.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("该区域暂未有办事统计数。");
                    }
                } else if (page == 1) {
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // A failed later page steps page back, so the next load-more asks for the same
                    // page again.
                    page = page - 1;
                }
            }
        });
    }
}
