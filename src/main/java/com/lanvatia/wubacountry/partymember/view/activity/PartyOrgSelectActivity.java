/*
 * Lets the user pick one organisation, either a party branch or an association depending on the
 * "orgType" extra, from a paged server list, and returns it as the activity result. An area code
 * is worked out first from app-wide data, then page 1 is requested. Pull-to-refresh reloads page
 * 1, and load-more moves to the next page until totalPage is reached. Responses replace or extend
 * branchBeans, which feeds the adapter. Submitting takes the adapter's selected branch and returns
 * it with RESULT_OK.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.callback.ObjectCallback;
import com.lanvatia.nflib.util.StringUtil;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.view.adapter.PartyOrgAdapter;
import com.lanvatia.nflib.utils.ToastHelper;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.List;

public class PartyOrgSelectActivity extends BaseActivity implements View.OnClickListener {
    private NFRefreshLayout refreshLayout;
    private ListView listView;
    private PartyOrgAdapter adapter;

    /**
     * 1-based number of the last requested page. The refresh listener and loadData share it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Stays 0 until the first successful response, so a load-more before then shows "没有更多了"
     * instead of requesting.
     */
    private int totalPage;

    private List<PartyBranchBean> branchBeans;
    private List<IntegralsBean.IntegralBean> integralBeans;
    private String orgType;//组织类型(协会，党支部)
    private String areaCode = "";//地域区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xiehui_select_list);
        // "party" selects branch mode. Any other value, including null, gets the association title
        // and the app-wide area code.
        orgType = getIntent().getStringExtra("orgType");
        initView();
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        // Calling equals on the literal keeps a null orgType from throwing.
        headerView.setTitle("party".equals(orgType) ? "选择党支部" : "选择协会");
        headerView.setHeaderClickListener(this);
    }

    private void initView() {
        initHeader();// 初始化头部信息
        refreshLayout = (NFRefreshLayout) findViewById(R.id.refresh_layout);//刷新控件
        listView = (ListView) findViewById(R.id.list);//listview

        // refresh layout
        ProgressLayout header = new ProgressLayout(this);//下拉刷新
        header.setColorSchemeResources(R.color.nf_orange);//动画效果颜色
        refreshLayout.setHeaderView(header);
        adapter = new PartyOrgAdapter(this);//适配布局
        listView.setAdapter(adapter);

        findViewById(R.id.ll_submit).setOnClickListener(this);

        // Must run before loadData, because loadData sends no request while areaCode is empty.
        initAreaCode();
        initRefresh();
        loadData(page);
    }

    /**
     * In party mode the first mechanism whose group code is "cundangzuzhi" supplies the area code.
     * If the list is null or has no match, areaCode stays "" and nothing is loaded.
     */
    private void initAreaCode() {
        if ("party".equals(orgType)) {
            List<MechanismBean> mechanismBeans = AppApplication.getMechanismList();
            if (mechanismBeans != null) {
                for (MechanismBean mechanismBean : mechanismBeans) {
                    if ("cundangzuzhi".equals(mechanismBean.getGroupcode())) {
                        areaCode = mechanismBean.getAreacode();
                        return;
                    }
                }
            }
        } else {
            areaCode = AppApplication.getAreaCode();
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                page = 1;
                loadData(page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 3 already loaded, the toast is shown and
                // finishLoadmore stops the spinner without a request.
                if (page >= totalPage) {
                    ToastUtil.showToast(PartyOrgSelectActivity.this, "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    page++;
                    loadData(page);
                }
            }
        });
    }

    //加载党支部组织
    public void loadData(final int pageNo) {
        try {
            // With an empty area code, neither the request nor the loading dialog is started.
            if (!StringUtil.isEmpty(areaCode)) {
                showLoading();//请数据dialog
                PartyApi.getOrgList(areaCode, orgType, String.valueOf(pageNo), String.valueOf(pageSize), new ObjectCallback() {
                    @Override
                    public void onResponse(int errorNo, JSONObject object, String errorMessage, int code) {
                        // Both indicators are stopped on every response, so this works for a
                        // refresh and for a load-more alike.
                        dismissLoading();
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        if (errorNo == 0) {
                            // An empty response object counts as a failure and shows the server
                            // message.
                            if (object.size() != 0) {
                                totalPage = object.getInteger("totalpage");// 党支部总页数
                                // The first page replaces the adapter data; later pages are
                                // appended to the earlier ones.
                                List<PartyBranchBean> pageBeans = JSONArray.parseArray(object.getString("list"), PartyBranchBean.class);//党支部数据
                                // The null check covers a later page arriving when no list exists
                                // yet. Example: page 1 gives 20 items and page 2 adds 20 more, for
                                // 40 in the adapter.
                                if (pageNo == 1 || branchBeans == null) {
                                    branchBeans = pageBeans;
                                } else {
                                    branchBeans.addAll(pageBeans);
                                }
                                adapter.setData(branchBeans);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.show(errorMessage);
                            }
                        } else {
                            ToastHelper.show(errorMessage);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only logged.
            e.printStackTrace();
        }
    }

    /**
     * 事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:// 返回
                finish();
                break;
            case R.id.ll_submit:
                // The selection is kept by the adapter; null means no row has been chosen yet.
                PartyBranchBean partyBranchBean = adapter.getSelectedBranch();
                if (partyBranchBean == null) {
                    ToastUtil.showMessage("请选择组织机构");
                    return;
                }
                returnResult(partyBranchBean);
                break;
        }
    }

    private void returnResult(PartyBranchBean partyBranchBean) {
        Intent intent = new Intent();
        // The caller reads the chosen branch from the result under the key "partyBranchBean".
        intent.putExtra("partyBranchBean", partyBranchBean);
        setResult(RESULT_OK, intent);
        finish();
    }

}
