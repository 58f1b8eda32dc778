/*
 * Picks meeting attendees: any number of members, a branch, or both. The launch Intent carries
 * orgType, a preselected branch and preselected members, which are handed to the adapter before
 * any data loads. Loading has two stages: loadBranches fetches the first 20 organisations for the
 * area into branchBeans, then loadMembers fetches a page of members. Every member response goes
 * through the shared callback, which clears the list on page 1 and appends otherwise, then gives
 * members and branches to the adapter. Refresh and search reload page 1 with the current keyword.
 * Submit needs at least one member or a branch and returns both.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.callback.DataCallback;
import com.lanvatia.nflib.callback.ObjectCallback;
import com.lanvatia.nflib.util.StringUtil;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.PartyBranchBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.wubacountry.partymember.view.adapter.PartyMemberSelectAdapter;
import com.lanvatia.nflib.utils.ToastHelper;
import com.lanvatia.nflib.widget.NFRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PartyOrganazationSelectActivity extends BaseActivity implements View.OnClickListener {
    private NFRefreshLayout refreshLayout;
    private ListView listView;
    private PartyMemberSelectAdapter adapter;

    /**
     * The member callback reads this field to decide between clearing and appending, so it must be
     * set before loadMembers is called.
     */
    private int page = 1;
    private int pageSize = 20;
    private int totalPage;

    private List<PartyBranchBean> branchBeans;
    private String orgType;//组织类型(协会，党支部)
    private String areaCode = "";//地域区域
    private EditText searchEdit;

    /**
     * Members collected across pages; the callback clears it when the page field is 1.
     */
    private List<Partymember.ListBean> partyList = new ArrayList<>();
    /**
     * Members the caller passed in; null if the extra is missing.
     */
    private ArrayList<Partymember.ListBean> selectedPartys;
    private PartyBranchBean partyBranchBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_select_list);
        orgType = getIntent().getStringExtra("orgType");
        partyBranchBean = (PartyBranchBean) getIntent().getSerializableExtra("partyBranchBean");
        selectedPartys = getIntent().getParcelableArrayListExtra("selectPartys");
        initView();
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView) findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择参会人员");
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
        adapter = new PartyMemberSelectAdapter(this);//适配布局
        adapter.setOrgType(orgType);
        listView.setAdapter(adapter);
        // Gives the caller's earlier selection to the adapter before any rows load.
        adapter.setSelected(selectedPartys,partyBranchBean);

        searchEdit = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        initAreaCode();
        initRefresh();
        // The first load uses an empty keyword.
        loadBranches("");
    }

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
                // Once branches are loaded, a refresh skips the branch request and reloads only
                // member page 1 with the current search text.
                if ((branchBeans != null) && (branchBeans.size() > 0)) {
                    loadMembers(page, searchEdit.getText().toString());
                } else {
                    loadBranches(searchEdit.getText().toString());
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: after page 1 reports totalPage 2, load-more fetches page 2; the next
                // attempt shows the toast.
                if (page >= totalPage) {
                    ToastUtil.showToast(PartyOrganazationSelectActivity.this, "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    page++;
                    loadMembers(page, searchEdit.getText().toString());
                }
            }
        });
    }

    //加载党支部组织
    public void loadBranches(String keyword) {
        try {
            if (!StringUtil.isEmpty(areaCode)) {
                showLoading();//请数据dialog
                // The branch request always asks for page "1" with size "20", regardless of the
                // page and pageSize fields, so at most the first 20 organisations are used.
                PartyApi.getOrgList(areaCode, orgType,
                        "1", "20", new ObjectCallback() {
                            @Override
                            public void onResponse(int errorNo, JSONObject object, String errorMessage, int code) {
                                if (errorNo == 0) {
                                    branchBeans = JSONArray.parseArray(object.getString("list"), PartyBranchBean.class);//党支部数据
                                    // The loading dialog stays up on success; the member callback
                                    // dismisses it when the second request answers.
                                    loadMembers(page, keyword);
                                } else {
                                    // On failure no member request follows, so the dialog and
                                    // refresh indicator are stopped here.
                                    dismissLoading();
                                    refreshLayout.finishRefreshing();
                                    ToastHelper.show(errorMessage);
                                }
                            }
                        });
            } else {
                // With no area code, the refresh indicator is stopped and the user is told no
                // permission was found.
                refreshLayout.finishRefreshing();
                ToastUtil.showMessage("未查询到您的权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page parameter hides the field; it only sets the requested page, while the callback goes
     * by the field.
     */
    private void loadMembers(int page, String keyword) {
        // "xiehui" uses the association endpoint, which takes no orgType. Every other value uses
        // the organisation endpoint with orgType.
        if ("xiehui".equals(orgType)) {
            ApiClient.getAssociationMembers(areaCode, String.valueOf(page), String.valueOf(pageSize), keyword, callback);
        } else {
            ApiClient.getOrgMembers(areaCode, orgType, String.valueOf(page), String.valueOf(pageSize), keyword, callback);
        }
    }

    /**
     * One instance serves every member request, whether it came from the first load, refresh,
     * load-more or search.
     */
    private DataCallback<Partymember> callback = new DataCallback<Partymember>() {
        @Override
        public void onResponse(int code, Partymember data, String msg, int jump) {
            dismissLoading();
            // Example: a search sets the page field to 1, so old results are cleared before the
            // new page is added.
            if (page == 1) {
                partyList.clear();
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
            if (code == 0) {
                // A success code with a null list shows the message but still updates totalPage
                // and the adapter, so a page-1 list stays empty.
                if (data.list != null) {
                    partyList.addAll(data.list);
                } else {
                    ToastUtil.showMessage(msg);
                }
                // Feeds the page check in onLoadMore.
                totalPage = data.totalpage;
                adapter.setData(partyList, branchBeans);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showMessage(msg);
            }
        }
    };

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
                ArrayList<Partymember.ListBean> selectMembers = adapter.getSelectedMembers();
                PartyBranchBean selectBranch = adapter.getSelectedBranch();
                // Members only, a branch only, or both are all accepted.
                if (selectMembers.size() == 0 && selectBranch == null) {
                    ToastUtil.showMessage("请选择志愿者或者组织");
                    return;
                }
                returnResult(selectMembers, selectBranch);
                break;
            case R.id.tv_search:
                hideKeyboard();
                // The field is reset before the request so the callback clears the previous
                // results.
                page = 1;
                loadMembers(1, searchEdit.getText().toString());
                break;
        }
    }

    private void returnResult(ArrayList<Partymember.ListBean> selectMembers, PartyBranchBean selectBranch) {
        Intent intent = new Intent();
        // The same "selectPartys" key this screen reads on launch, so a caller can pass the result
        // back in as the next preselection.
        intent.putParcelableArrayListExtra("selectPartys", selectMembers);
        intent.putExtra("partyBranchBean", selectBranch);
        setResult(RESULT_OK, intent);
        finish();
    }
}
