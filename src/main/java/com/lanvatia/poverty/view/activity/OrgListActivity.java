/*
 * Searches support organisations by keyword and shows the results in a paged list. A second list,
 * read from preferences, is passed to the same adapter. onCreate builds the list, then initData
 * builds that second list from the org_record preference plus the stored ganbuorgname/orgid entry,
 * then loadOrgs fetches page 1 with the search box text. The search button resets paging and
 * load-more. Each load-more fetches the next page with the keyword captured on page 1.
 * Pull-to-refresh is turned off.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.api.PovertyApi;
import com.lanvatia.poverty.ui.adapter.OrgListAdapter;
import com.lanvatia.poverty.model.HelpOrg;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：帮扶单位搜索列表
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/poverty/orglist")
public class OrgListActivity extends BaseActivity implements View.OnClickListener {
    private NFRcyclerView recyclerView;
    /**
     * Search results shared with the adapter. They are changed in place, cleared on page 1 and
     * appended on later pages.
     */
    private List<HelpOrg.Org> orgList = new ArrayList<>();
    private OrgListAdapter adapter;
    private Integer pageNo = 1;
    /**
     * Set from each reply's totalpage. It starts at 1, so load-more stops at the first page until
     * a reply arrives.
     */
    private long totalPage = 1;
    private EditText searchEdit;
    private TextView searchButton;

    /**
     * This is read from the search box when a load starts at page 1, and kept for load-more.
     */
    String keyword = "";
    private List<HelpOrg.Org> orgs;

    private void initData() {
        orgs = new ArrayList<>();
        // org_record holds a JSON array of orgs. When the preference is missing or empty, orgs
        // stays an empty list.
        String record = PreferenceHelper.getInstance().getStringPref("org_record", "");
        if (!StringUtils.isEmpty(record)) {
            orgs = JSON.parseArray(record, HelpOrg.Org.class);
        }
        try {
            String orgname = PreferenceHelper.getInstance().getStringPref("ganbuorgname", "");
            String orgid = PreferenceHelper.getInstance().getStringPref("orgid", "");
            String orgcode = PreferenceHelper.getInstance().getStringPref("orgcode", "");
            HelpOrg.Org org = null;
            // An entry is built only when both the name and the id are stored; the code may be
            // empty.
            if (!StringUtils.isEmpty(orgname) && !StringUtils.isEmpty(orgid)) {
                org = new HelpOrg.Org();
                org.orgid = orgid;
                org.areacode = orgcode;
                org.orgname = orgname;
            }
            if (org != null) {
                boolean contain = false;
                // If any saved entry already has this orgid, nothing is added. Otherwise the entry
                // goes to the front of the list.
                for (HelpOrg.Org o : orgs) {
                    if (o.orgid.equals(orgid)) {
                        contain = true;
                    }
                }
                if (!contain) {
                    orgs.add(0, org);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // recyclerView must already exist here, which is why onCreate calls initView before
        // initData.
        adapter = new OrgListAdapter(mContext, orgList, orgs);
        recyclerView.setAdapter(adapter);

    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            title = "帮扶单位";
        }
        initHead(R.id.headview, title);
        recyclerView = findViewById(R.id.lv_country);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // With pull-to-refresh disabled, onRefresh below is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The footer is closed at once; the reply closes it again after a real load.
                recyclerView.loadMoreComplete();
                // Example: with totalPage 2, a pull at page 1 requests page 2, and a pull at page
                // 2 only shows no-more.
                if (pageNo >= totalPage) {
                    recyclerView.setNoMore(true);
                } else {
                    pageNo++;
                    loadOrgs();
                }
            }
        });
        searchEdit = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
    }

    private void loadOrgs() {
        // The keyword is read only on page 1, so editing the box between pages does not change the
        // query of later pages.
        if (pageNo == 1) {
            keyword = searchEdit.getText().toString();
        }
        PovertyApi.searchOrgs(
                keyword,
                pageNo,
                20,
                new NetTypedCallback<HelpOrg>() {
                    @Override
                    public void onResult(int code, HelpOrg obj, String msg, int id) {
                        recyclerView.loadMoreComplete();
                        if (code == 0) {
                            try {
                                // Replaced on every successful reply, so a new search resets the
                                // page limit.
                                totalPage = obj.totalpage;
                                if (pageNo == 1) {
                                    orgList.clear();
                                }
                                if (obj.list != null) {
                                    orgList.addAll(obj.list);
                                }
                                if (orgList.size() > 0) {
                                    // loadState is a static field on OrgListAdapter, so its value
                                    // is shared by every instance. It is set to 3 when rows exist
                                    // and to 4 when the result is empty or failed.
                                    OrgListAdapter.loadState = 3;
                                } else {
                                    // When nothing matched, load-more is switched off and the
                                    // adapter shows an empty message. onClick turns load-more back
                                    // on for the next search.
                                    recyclerView.setLoadingMoreEnabled(false);
                                    adapter.showEmptyText("没有查询到相关单位");
                                    OrgListAdapter.loadState = 4;
                                }
                                adapter.notifyItemRangeChanged(2, adapter.getItemCount());
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On an error code the server message is shown both in the list and as
                            // a toast.
                            recyclerView.setLoadingMoreEnabled(false);
                            OrgListAdapter.loadState = 4;
                            adapter.showEmptyText(msg);
                            adapter.notifyItemRangeChanged(2, adapter.getItemCount());
                            adapter.notifyDataSetChanged();
                            ToastUtils2.show(msg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_search) {
            hideKeyboard();
            // A new search re-enables load-more and clears no-more before loading from page 1,
            // which also re-reads the keyword.
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.setNoMore(false);
            pageNo = 1;
            loadOrgs();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_org_village_list);
        // The order matters: initData uses recyclerView from initView, and loadOrgs uses the
        // adapter from initData.
        initView();
        initData();
        loadOrgs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
