/*
 * Shows a paged list of the current user's release entries for the theme alias passed in the
 * "themealais" extra, keeping only entries whose isToping is 0. Tapping an entry's placed-top view
 * returns its id and title to the caller as the activity result. onCreate sets up the header,
 * checks the hometown code, builds the list with GridAdapter and starts a refresh that loads page
 * 1. Pull-to-refresh resets the page and load-more advances it up to totalPage. Both go through
 * loadData, which updates the shared friendList and totalPage.
 */
package com.lanvatia.commlib.knowall.view.activity;

import android.content.Intent;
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
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.network.api.BSTNetApi;
import com.lanvatia.commlib.release.grid.adapter.GridAdapter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectPlacedTopInfoActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private NFRefreshLayout refreshLayout;
    private TextView emptyText;
    private View emptyLayout;

    private GridAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter, so loadData changes it in place and then
     * calls notifyDataSetChanged.
     */
    private List<FriendListBean> friendList = new ArrayList<>();

    private String status = "0";
    private String hometown;
    /**
     * The default is replaced in onCreate by the extra, which may be null.
     */
    private String themeAlias = "zhaoduixiang";

    /**
     * page is 1-based; totalPage stays 1 until a response carries "totalpage".
     */
    private int page = 1;
    private int pageSize = 20;
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_placedtop_info);
        // Overwrites the default even when the extra is absent.
        themeAlias = getIntent().getStringExtra("themealais");
        initHeader();
        initHometown();
        initRecyclerView();
        initRefresh();
    }

    private void initHeader() {
        HeaderView header = findViewById(R.id.head_view);
        header.setTitle("选择置顶信息");
        header.setLeftIcon(R.mipmap.title_back);
        header.setHeaderClickListener(this);

        emptyText = findViewById(R.id.empty_text);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_list);
        layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GridAdapter(mContext, friendList);
        // Item clicks are routed to this activity's onClick, which reads the entry from the view's
        // tag.
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(mContext);
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // page advances before the check, and a request is made only while the new page does
                // not exceed totalPage.
                page += 1;
                if (page > totalPage) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                } else {
                    loadData();
                }
            }
        });

        // Triggers onRefresh, which performs the first load of page 1.
        refreshLayout.startRefresh();
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A page-1 response clears the list first, so a refresh replaces the content, while later
     * pages append to it. With "totalpage" equal to "3", load-more fetches pages 2 and 3, and the
     * next pull shows the no-more toast.
     */
    private void loadData() {
        BSTNetApi.getReleaseList(themeAlias, UserSession.getUserId(), page + "", pageSize + "", new NetCallback() {
            @Override
            public void onResponse(int state, JSONObject response, String errormsg, int id) {
                // The list is cleared and the spinner stopped before the state is checked, so a
                // failed refresh also leaves the list empty.
                if (page == 1) {
                    friendList.clear();
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                if (state == 0) {
                    if (response != null && !response.isEmpty()) {
                        if ((response).containsKey("totalpage")) {
                            totalPage = Integer.parseInt((response).getString("totalpage"));
                        }
                        JSONArray jsonArray = response.getJSONArray("list");
                        if (jsonArray != null) {
                            for (int i = 0, size = jsonArray.size(); i < size; i++) {
                                FriendListBean f = jsonArray.getJSONObject(i).toJavaObject(FriendListBean.class);
                                // Entries with isToping other than 0 are dropped, so a page can
                                // add fewer than pageSize rows, even none.
                                if (f.isToping == 0) {
                                    friendList.add(f);
                                }
                            }
                        }
                    }

                    if (friendList.size() == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // Rolling back the page on failure makes the next load-more request the same
                    // page again: a failed page 3 sets page to 2, and the next pull asks for 3.
                    if (page > 1) {
                        page -= 1;
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.show(errormsg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_placed_top) {
            // The clicked view's tag is expected to hold its FriendListBean.
            FriendListBean friendListBean = (FriendListBean) v.getTag();

            Intent intent = new Intent();
            // The caller receives the entry under the "circleid" and "title" keys together with
            // RESULT_OK.
            intent.putExtra("circleid", friendListBean.id);
            intent.putExtra("title", friendListBean.title);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initHometown() {
        hometown = UserSession.getHomeTownCode();
        // With no hometown code the hometown page is opened and this screen finishes; finish does
        // not return from onCreate, so the rest of the setup still runs.
        if (StringUtils.isEmpty(hometown)) {
            AppRouter.openPage(mContext, "HomeTown", "选择家乡");
            finish();
        } else {
            if ("zhaogongzuo".equals(themeAlias) || "zhaogongjiang".equals(themeAlias)) {
                // For these two aliases the hometown code is reduced to its level-4 area code.
                hometown = StringUtils.getAreaCodeByLevel(hometown, 4);
            }
        }
    }
}
