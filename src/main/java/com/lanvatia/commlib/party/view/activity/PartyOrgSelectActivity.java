/*
 * Lets the user choose meeting organizations from a paged list of party branches for one area
 * code. The intent's "orgType", "partyBranchBean" and "selectPartys" extras supply the filter and
 * the adapter's pre-selection. The area code comes from preferences, and startRefresh then
 * triggers the first loadBranches, whose replies fill the shared branches list. Submitting returns
 * the adapter's selected party list and branch under the same two selection keys, and needs at
 * least one of them.
 */
package com.lanvatia.commlib.party.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.commlib.partycore.view.adapter.PartyOrgSelectAdapter;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 选择参会党组织
 */
public class PartyOrgSelectActivity extends BaseActivity implements View.OnClickListener {
    private NFRefreshLayout refreshLayout;
    /**
     * pageNo starts at 1 and pageSize 20 is sent as a string; totalPages is 0 until the first
     * reply sets it from "totalpage".
     */
    private int pageNo = 1, pageSize = 20, totalPages;
    private String areaCode = "";
    private PartyOrgSelectAdapter adapter;

    private List<PartyBranchBean> branches;
    private ListView listView;

    private String orgType;
    private ArrayList<Partymember.ListBean> selectedPartys;
    private PartyBranchBean selectedBranch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_org_select);
        orgType = getIntent().getStringExtra("orgType");
        selectedBranch = (PartyBranchBean) getIntent().getSerializableExtra("partyBranchBean");
        selectedPartys = getIntent().getParcelableArrayListExtra("selectPartys");
        initView();

    }

    private void initView() {
        setupHeader();
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list);
        adapter = new PartyOrgSelectAdapter(this);
        listView.setAdapter(adapter);
        // The adapter receives the passed-in selection before any branch has loaded.
        adapter.setSelected(selectedPartys, selectedBranch);

        findViewById(R.id.ll_submit).setOnClickListener(this);
        // The area code is read before setupRefresh, because the refresh it starts calls
        // loadBranches, which needs that code.
        loadAreaCode();

        setupRefresh();
    }

    private void loadAreaCode() {
        areaCode = PreferenceHelper.getInstance().getStringPref("manager_party_area_code", "");
        if (StringUtils.isEmpty(areaCode)) {
            // The second preference is tried only when the first is empty, and
            // UserSession.getAreaId() serves as its default.
            areaCode = PreferenceHelper.getInstance().getStringPref("convenient_area_code",
                    UserSession.getAreaId());
        }
    }

    private void setupHeader() {
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择参会党组织");
        headerView.setHeaderClickListener(this);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // At the last page this stops without a request; with totalPages 2 and pageNo 2,
                // for example, it only shows a toast.
                if (pageNo >= totalPages) {
                    ToastUtils.show("没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageNo++;
                loadBranches();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadBranches();
            }
        });
        // Starting the refresh here fires onRefresh, which makes the first page request; nothing
        // else in this class calls loadBranches at startup.
        refreshLayout.startRefresh();
    }

    /**
     * 获取党组织（支部）
     */
    public void loadBranches() {
        try {
            // With no area code no request is made, but the spinner for the current mode is still
            // closed so the layout does not stay spinning.
            if (StringUtils.isEmpty(areaCode)) {
                ToastUtils2.show("未查询到您的权限");
                if (pageNo == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                return;
            }
            showLoading();
            PartyApi.listPartyBranches(areaCode, orgType, pageNo + "", pageSize + "", new NetCallback() {
                @Override
                public void onResponse(int responseCode, JSONObject json, String errormsg, int id) {
                    // The loading dialog and the matching spinner are both closed before the code
                    // is checked, so a failed reply clears them too.
                    dismissLoadingDialog();
                    if (pageNo == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }

                    if (responseCode == 0) {
                        totalPages = json.getInteger("totalpage");
                        // The first page replaces the adapter's branches, and later pages are
                        // appended to them.
                        List<PartyBranchBean> page = JSON.parseArray(json.getString("list"), PartyBranchBean.class);
                        // A null branches list on a later page means no first page was stored, so
                        // that page becomes the whole list; a null later page leaves the list
                        // unchanged.
                        if (pageNo == 1 || branches == null) {
                            branches = page;
                        } else if (page != null) {
                            branches.addAll(page);
                        }
                        adapter.setBranches(branches);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils2.show(errormsg);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_submit) {
            ArrayList<Partymember.ListBean> partys = adapter.getSelectedPartys();
            PartyBranchBean branch = adapter.getSelectedBranch();
            // Either a party or a branch is enough; submission is blocked only when both are
            // empty.
            if (partys.size() == 0 && branch == null) {
                ToastUtils2.show("请选择组织");
            } else {
                finishWithResult(partys, branch);
            }
        } else if (id == R.id.txt_header_left) {
            finish();
        }
    }

    private void finishWithResult(ArrayList<Partymember.ListBean> partys, PartyBranchBean branch) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectPartys", partys);
        data.putExtra("partyBranchBean", branch);
        // -1 is Activity.RESULT_OK, and the extras use the same keys that onCreate reads, so a
        // caller can pass them back in to restore this selection.
        setResult(-1, data);
        finish();
    }
}
