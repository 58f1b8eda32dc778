/*
 * Shows a paged, searchable list of party members for the area code stored under
 * "cundangzuzhi_areacode", and returns the ones the user checks. initView builds the refresh
 * layout and adapter, reads the area code, wires pull-to-refresh and load-more, then loads page 1
 * with no name filter. loadPartyMembers fetches each page from PartyApi, replacing or appending to
 * members and keeping pageNum and totalPage in step. Members passed in under "selectPartys" are
 * pre-checked on the first successful load. The submit button sends the checked members back under
 * the same key with RESULT_OK.
 */
package com.lanvatia.wubacountry.partymember.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.wubacountry.partymember.model.Partymember;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.party.adapter.PartyMemberAdapter;

import java.util.ArrayList;
import java.util.List;

//选择党员
public class PartyListSelectActivity extends BaseActivity implements View.OnClickListener {

    private NFRefreshLayout refreshLayout;
    private ListView listView;
    private List<IntegralsBean.IntegralBean> integrals;
    private PartyMemberAdapter memberAdapter;
    /**
     * The 1-based page most recently requested; each request asks for pageSize rows.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Taken from the last non-empty response. It is 0 before any load, so load-more stops at once
     * then, because 1 >= 0.
     */
    private int totalPage;
    /**
     * Collects the members of all loaded pages and is handed to the adapter after each successful
     * load.
     */
    private List<Partymember.ListBean> members = new ArrayList<>();
    private EditText nameInput;
    /**
     * Members the caller had already chosen; they are cleared after being applied to the adapter.
     */
    private ArrayList<Partymember.ListBean> selectedPartys;
    private String areaCode = "";

    private void initView() {
        initHeader();
        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.list);
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        memberAdapter = new PartyMemberAdapter(this);
        listView.setAdapter(memberAdapter);
        nameInput = findViewById(R.id.et_name);

        findViewById(R.id.ll_submit).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        // Must run before the first load, because loadPartyMembers only shows a toast when
        // areaCode is empty.
        loadAreaCode();
        setupRefresh();
        loadPartyMembers(pageNum, "");

    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 with the current search text, so the callback
                // clears members before adding the new rows.
                pageNum = 1;
                loadPartyMembers(pageNum, nameInput.getText().toString());
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops once the last requested page is the final one, e.g. pageNum 3 with
                // totalPage 3. The footer is closed here because no request will close it.
                if (pageNum >= totalPage) {
                    ToastUtils.showWithContext(PartyListSelectActivity.this, "没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageNum++;
                loadPartyMembers(pageNum, nameInput.getText().toString());
            }
        });
    }

    private void loadAreaCode() {
        areaCode = PreferenceHelper.getInstance().getStringPref("cundangzuzhi_areacode", "");
    }


    private void initHeader() {
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("选择党员");
        headerView.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // A new search restarts from page 1, using the typed name as the filter.
                pageNum = 1;
                loadPartyMembers(pageNum, nameInput.getText().toString());
                break;

            case R.id.txt_header_left:
                finish();
                break;
            case R.id.ll_submit:
                ArrayList<Partymember.ListBean> selectedMembers = memberAdapter.getSelectedMembers();
                // Submitting with nothing checked only shows a toast and keeps the screen open.
                if (selectedMembers.size() == 0) {
                    ToastUtils.show("请选择党员");
                } else {
                    returnSelected(selectedMembers);
                }
                break;
        }
    }

    private void returnSelected(ArrayList<Partymember.ListBean> selectedMembers) {
        Intent intent = new Intent();
        // Sent back under the same key this screen reads its preselection from, so the caller can
        // pass the list straight back in next time.
        intent.putParcelableArrayListExtra("selectPartys", selectedMembers);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_select_list);
        // May be null when the caller passes no preselection; the load callback checks for that.
        selectedPartys = getIntent().getParcelableArrayListExtra("selectPartys");
        initView();
    }

    public void loadPartyMembers(final int page, String name) {
        try {
            if (!StringUtils.isEmpty(areaCode)) {
                showLoading();

                PartyApi.getPartyMembers(areaCode, "dangyuan", String.valueOf(page),
                        String.valueOf(pageSize), name, new NetTypedCallback<Partymember>() {
                            @Override
                            public void onResult(int code, Partymember result, String errorInfo, int totalNums) {
                                dismissLoadingDialog();
                                // Page 1 replaces the list and closes the refresh header, while
                                // later pages append and close the load-more footer. This runs
                                // before the status check, so the indicator stops even when the
                                // request fails.
                                if (page == 1) {
                                    members.clear();
                                    refreshLayout.finishRefreshing();
                                } else {
                                    refreshLayout.finishLoadmore();
                                }

                                if (code == 0) {
                                    // An empty page only shows errorInfo, leaving totalPage and
                                    // the list as they were.
                                    if (result.list != null && result.list.size() > 0) {
                                        totalPage = result.totalpage;
                                        members.addAll(result.list);
                                        memberAdapter.setMembers(members);
                                        if (selectedPartys != null && selectedPartys.size() > 0) {
                                            memberAdapter.addSelected(selectedPartys);
                                            // Cleared so the preselection is applied only on the
                                            // first successful load, not again on later pages or
                                            // refreshes.
                                            selectedPartys.clear();
                                        }
                                        memberAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.show(errorInfo);
                                    }
                                } else {
                                    // A failed load-more steps pageNum back so that the next
                                    // load-more asks for the same page again; a failed page 3
                                    // leaves pageNum at 2. The pageNum == page check skips this
                                    // when a refresh or search has already moved pageNum
                                    // elsewhere.
                                    if (page > 1 && pageNum == page) {
                                        pageNum = page - 1;
                                    }
                                    ToastUtils.show(errorInfo);
                                }

                            }
                        });
            } else {
                // With no area code no request is made, so the refresh header is closed here
                // instead of in the callback.
                refreshLayout.finishRefreshing();
                ToastUtils.show("未查询到您的权限");
            }
        } catch (Exception e) {
            // Only exceptions thrown while starting the request arrive here; the callback runs
            // later, outside this try.
            e.printStackTrace();

        }
    }


}
