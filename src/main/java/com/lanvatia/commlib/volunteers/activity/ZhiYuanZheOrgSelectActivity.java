/*
 * Lists branches in pages with pull-to-refresh and load-more, and returns the one selected in
 * BranchAdapter to the caller as the "partyBranchBean" extra with RESULT_OK. onCreate reads
 * orgType before initView. initView resolves the area code and then loads page 1. pageIndex,
 * totalPages and branchList are shared between the refresh listener and the response callback:
 * page 1 clears the list, later pages append to it, and a failed later page steps pageIndex back.
 */
package com.lanvatia.commlib.volunteers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.organization.view.adapter.BranchAdapter;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：组织选择
 */
public class ZhiYuanZheOrgSelectActivity extends BaseActivity implements View.OnClickListener {

    private NFRefreshLayout refreshLayout;
    private ListView listView;
    private BranchAdapter orgAdapter;
    /**
     * 1-based page number of the most recent request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Page count from the last successful response's "totalpage"; it stays 0 until one arrives.
     */
    private int totalPages;
    private List<PartyBranchBean> branchList;
    private List<IntegralsBean.IntegralBean> integrals;
    /**
     * Stays empty if the session gives no area, and then loadOrgs sends no request.
     */
    private String areaCode = "";
    private String orgType;

    private void initView() {
        initHeader();
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list);
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        orgAdapter = new BranchAdapter(this);
        listView.setAdapter(orgAdapter);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        loadAreaCode();
        initRefresh();
        branchList = new ArrayList<>();
        loadOrgs();
    }

    private void loadAreaCode() {
        // Same rule as the create screen: the session area, replaced by the area of the first
        // "xiehui" mechanism.
        areaCode = UserSession.getAreaId();
        for (MechanismBean mechanismBean : UserSession.getMechanismList()) {
            if ("xiehui".equals(mechanismBean.getGroupcode())) {
                areaCode = mechanismBean.getAreacode();
                break;
            }
        }
    }

    private void initHeader() {
        HeaderView headView = findViewById(R.id.headerView);
        headView.setLeftIcon(R.mipmap.title_back);
        // Only the value "party" gives the branch title; any other orgType, including null, gives
        // the association title.
        if ("party".equals(orgType)) {
            headView.setTitle("选择党支部");
        } else {
            headView.setTitle("选择协会");
        }
        headView.setClickListener(this);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops once the current page reaches the total: with totalPages 3 and pageIndex 3
                // it only shows the toast. Before any response totalPages is 0, so load-more stops
                // as well.
                if (pageIndex >= totalPages) {
                    ToastUtils.show("没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageIndex++;
                loadOrgs();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
                // Resetting to page 1 makes the callback clear the list before the new data is
                // added.
                pageIndex = 1;
                loadOrgs();
            }
        });
    }


    private void returnResult(PartyBranchBean branchBean) {
        Intent intent = new Intent();
        // The extra key matches the one the create screen reads for request 113.
        intent.putExtra("partyBranchBean", branchBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_submit) {
            // Submitting without a selection shows a toast and keeps the screen open.
            PartyBranchBean branchBean = orgAdapter.getSelectedBranch();
            if (branchBean == null) {
                ToastUtils.show("请选择组织机构");
                return;
            }
            returnResult(branchBean);
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xiehui_select_list);
        orgType = getIntent().getStringExtra("orgType");
        initView();
    }

    public void loadOrgs() {
        try {

            // With no area code, no request is made and only the refresh animation is ended.
            if (!StringUtils.isEmpty(areaCode)) {
                PartyApi.getBranches(areaCode, orgType, String.valueOf(pageIndex), String.valueOf(pageSize), new NetCallback() {
                    @Override
                    public void onResponse(int errorCode, JSONObject res, String errorMsg, int id) {
                        // Page 1 clears the collected list on any response, including a failed
                        // one, and ends refreshing; later pages end load-more instead.
                        if (pageIndex == 1) {
                            branchList.clear();
                            refreshLayout.finishRefreshing();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                        if (0 == errorCode) {
                            // An empty body shows errorMsg and keeps the list and totalPages as
                            // they were.
                            if (res.size() == 0) {
                                ToastUtils.show(errorMsg);
                                return;
                            }
                            totalPages = res.getInteger("totalpage");
                            // This local list holds only the new page; it is appended to the field
                            // list, which is then handed to the adapter.
                            List<PartyBranchBean> branchList = JSON.parseArray(res.getString("list"), PartyBranchBean.class);
                            ZhiYuanZheOrgSelectActivity.this.branchList.addAll(branchList);
                            orgAdapter.setData(ZhiYuanZheOrgSelectActivity.this.branchList);
                            orgAdapter.notifyDataSetChanged();
                        } else {
                            // On error for a later page the index steps back, so the next
                            // load-more asks for the same page again: a failed page 3 returns
                            // pageIndex to 2.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            ToastUtils.show(errorMsg);
                        }

                    }
                });
            } else {
                refreshLayout.finishRefreshing();
            }
        } catch (Exception e) {
            // Exceptions thrown while setting up the request are only printed.
            e.printStackTrace();
        }
    }

}
