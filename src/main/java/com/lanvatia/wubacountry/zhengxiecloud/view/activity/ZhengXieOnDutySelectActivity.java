/*
 * Shows a paged list of members filtered by name and lets the user pick one of them. Requests go
 * through ZhengXieApi.getMemberList with 20 rows per page, and the single shared memberCallback
 * reads the field pageNo when the response arrives to decide whether to replace or append rows.
 * Because of that, pageNo must be set before every request. Pull-to-refresh and search reset to
 * page 1, while load-more advances one page until totalPages is reached. Submit returns the
 * adapter's single selection to the caller with RESULT_OK.
 */
package com.lanvatia.wubacountry.zhengxiecloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.zhengxie.api.ZhengXieApi;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.MechanismBean;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.adapter.PartyMemberSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZhengXieOnDutySelectActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private PartyMemberSelectAdapter memberAdapter;
    private NFRefreshLayout refreshLayout;
    /**
     * A 1-based page counter shared with memberCallback; it is not the parameter of loadMembers,
     * which only sends the page to the server.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Stays 0 until the first response arrives, so a load-more before then stops at once, because
     * 1 >= 0.
     */
    private int totalPages;
    private EditText nameEdit;
    private List<Partymember.ListBean> members = new ArrayList<>();
    /**
     * A member passed in under "selectParty", handed to the adapter as the starting selection; it
     * may be null.
     */
    private Partymember.ListBean selectedParty;

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // For example, with totalPages 3 and pageNo 3, the request is skipped and the
                // load-more animation is ended here.
                if (pageNo >= totalPages) {
                    ToastUtils.show(ZhengXieOnDutySelectActivity.this, "没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                // The counter is advanced before the request is sent; memberCallback steps it back
                // if that page fails.
                pageNo++;
                loadMembers(pageNo, nameEdit.getText().toString());
            }


            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                pageNo = 1;
                loadMembers(pageNo, nameEdit.getText().toString());

            }
        });
    }

    private void returnSelected(ArrayList<Partymember.ListBean> selectedList) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectPartys", selectedList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_select_list);
        selectedParty = getIntent().getParcelableExtra("selectParty");
        initView();
    }

    private void initView() {
        initHeader();
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list);
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        memberAdapter = new PartyMemberSelectAdapter(this);
        listView.setAdapter(memberAdapter);
        // The starting selection is set before any rows load, so the adapter holds it while the
        // list is still empty.
        memberAdapter.setSelected(selectedParty);
        nameEdit = findViewById(R.id.et_name);
        findViewById(R.id.ll_submit).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        initRefresh();
        // The first load uses page 1 and an empty filter, whatever the name box contains.
        search("");
    }

    /**
     * A single instance serves every page, so results are interpreted against pageNo as it stands
     * when the response arrives.
     */
    private NetTypedCallback<Partymember> memberCallback = new NetTypedCallback<Partymember>() {
        @Override
        public void onResult(int errorCode, Partymember data, String errorMsg, int id) {
            dismissLoadingDialog();
            // Page 1 ends the pull-to-refresh animation and later pages the load-more animation,
            // whether or not the request succeeded. A successful page 1 replaces the list.
            if (pageNo == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
            if (errorCode == 0) {
                if (pageNo == 1) {
                    members.clear();
                }
                // A successful response with no list still shows errorMsg and still updates
                // totalPages and redraws the current rows.
                if (data.list != null) {
                    members.addAll(data.list);
                } else {
                    ToastUtils.show(errorMsg);
                }
                totalPages = data.totalpage;
                memberAdapter.setList(members);
                memberAdapter.notifyDataSetChanged();
            } else {
                // Rolls back a failed later page: if page 3 fails, pageNo returns to 2 and the
                // next load-more asks for page 3 again. A failed page 1 keeps the old rows.
                if (pageNo > 1) {
                    pageNo--;
                }
                ToastUtils.show(errorMsg);
            }
        }
    };

    /**
     * Uses the area code of the first mechanism entry whose group code is "zhengxieAdmin", or an
     * empty area code when there is none. Either way exactly one request is sent, with the given
     * page and filter text.
     */
    private void loadMembers(int pageNo, String fitering) {
        String areaCode = "";
        List<MechanismBean> mechanism = UserSession.getMechanismList();
        if (mechanism != null) {
            for (MechanismBean temp : mechanism) {
                if ("zhengxieAdmin".equals(temp.getGroupcode())) {
                    areaCode = temp.getAreacode();
                    showLoading();
                    ZhengXieApi.getMemberList(areaCode, fitering, String.valueOf(pageNo), String.valueOf(pageSize), memberCallback);
                    // Returning here stops the fallback request below from also being sent.
                    return;
                }
            }
        }
        showLoading();
        ZhengXieApi.getMemberList(areaCode, fitering, String.valueOf(pageNo), String.valueOf(pageSize), memberCallback);
    }


    /**
     * 初始化标题
     */
    private void initHeader() {
        HeaderView header = findViewById(R.id.headerView);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("选择值班人员");
        header.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.tv_search:
                hideKeyboard();
                // Search always starts again from page 1 with the current name box text; the
                // callback then replaces the list.
                pageNo = 1;
                loadMembers(pageNo, nameEdit.getText().toString());
                break;
            case R.id.ll_submit:
                // Only the adapter's single selected member is returned, wrapped in a list to
                // match the caller's "selectPartys" extra.
                Partymember.ListBean selected = memberAdapter.getSelected();
                if (selected == null) {
                    ToastUtils.show("请选择值班人员");
                } else {
                    ArrayList<Partymember.ListBean> selectedList = new ArrayList<>();
                    selectedList.add(selected);
                    returnSelected(selectedList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the current pageNo with the given filter. Exceptions thrown while starting the request
     * are printed and not shown to the user.
     */
    public void search(String fitering) {
        try {
            showLoading();
            loadMembers(pageNo, fitering);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
