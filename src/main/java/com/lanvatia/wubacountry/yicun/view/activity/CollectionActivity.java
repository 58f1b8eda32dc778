/*
 * Paged list of the current user's saved collection items. loadFirstPage fetches page 1 for the
 * stored userid, replaces the list, records the server's total page count and toggles the empty
 * view. When scrolling settles near the end of the list, pageNum advances and loadMore appends the
 * next page, rolling pageNum back on failure. isLoading stops a second page request while one is
 * pending. Pull-to-refresh resets to page 1.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.nflib.api2.NetException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.village.view.adapter.CollectionAdapter;
import com.lanvatia.wubacountry.widget.RefreshBottomView;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.CollectionItemBean;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This list is shared with the adapter, so changes to it need notifyDataSetChanged to show.
     */
    private ArrayList<CollectionItemBean.ListBean> items;
    private CollectionAdapter adapter;
    private HeaderView headerView;
    private ListView listView;
    private LoadingDialog loadingDialog;
    private String tag = "CollectionActivity";
    private TwinklingRefreshLayout refreshLayout;
    View emptyView;
    /**
     * One-based number of the last page requested. It is sent to the server as a string.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Starts at 10 until the first page reply replaces it with the server's totalpage.
     */
    private int totalPages = 10;
    /**
     * Set when a page load starts from scrolling and cleared in each response callback.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_collection);
        this.loadingDialog = new LoadingDialog(this);
        this.findViews();
        this.items = new ArrayList();
        this.adapter = new CollectionAdapter(this, this.items);
        this.listView.setAdapter(this.adapter);
        this.initRefresh();
        this.headerView.setTitle("我的收藏");
        this.headerView.setLeftIcon(R.mipmap.title_back);
        this.headerView.setClickListener(this);
        this.loadFirstPage();
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 0 is SCROLL_STATE_IDLE, so paging is checked only once scrolling has
                    // stopped, not during a fling.
                    case 0:
                        if (isLoading) {
                            return;
                        }
                        // 滑到倒数第二项时加载下一页
                        if (listView.getLastVisiblePosition() >= listView.getCount() - 2) {
                            isLoading = true;
                            ++pageNum;
                            // Stops once the increment passes the last page. For example, with
                            // totalPages 3, pageNum goes from 3 to 4, and no request is sent.
                            if (pageNum == totalPages + 1) {
                                return;
                            }

                            loadMore();
                        }
                    case 1:
                    case 2:
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void loadMore() {
        loadingDialog.setMessage("正在加载更多");
        loadingDialog.show();

        try {
            // Uses the stored userid, or "" when none is saved, with the current page and size of
            // 10.
            ResumeApi.getCollections(AppApplication.getString("userid",""), pageNum+"", pageSize+"", new ResultCallback() {
                @Override
                public void onResponse(int errcode, JSONObject result, String msg, int id) {
                    // The flag is cleared on any reply, success or error, so scrolling can trigger
                    // the next load.
                    isLoading = false;
                    if (errcode == 0) {
                        // Appends rather than replaces, so earlier pages stay above the new rows.
                        CollectionItemBean listBeen = result.toJavaObject(CollectionItemBean.class);
                        for (int i = 0; i < listBeen.list.size(); ++i) {
                            items.add(listBeen.list.get(i));
                        }
                    } else {
                        // Rolling back means the next scroll retries the same page instead of
                        // skipping it.
                        --pageNum;
                        ToastUtils.show(CollectionActivity.this, "加载失败");
                    }

                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                }
            });
        } catch (NetException ex) {
            ex.printStackTrace();
            // A synchronous NetException gets the same rollback as an error reply, and it also
            // clears the flag and the dialog.
            --pageNum;
            isLoading = false;
            loadingDialog.dismiss();
        }

    }

    private void loadFirstPage() {
        try {
            ResumeApi.getCollections(AppApplication.getString("userid",""), pageNum+"", pageSize+"", new ResultCallback() {
                @Override
                public void onResponse(int errcode, JSONObject result, String msg, int id) {
                    isLoading = false;
                    if (errcode == 0) {
                        JSONArray list = result.getJSONArray("list");
                        // A missing "list" shows the empty view but still refreshes the adapter
                        // with the old items.
                        if (list == null) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            if (list.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                // An empty list returns early, so the previous items stay in the
                                // adapter, behind the now-visible empty view.
                                return;
                            }

                            emptyView.setVisibility(View.GONE);
                            items.clear();
                            CollectionItemBean listBeen = result.toJavaObject(CollectionItemBean.class);
                            // Page 1 is the only place totalPages is updated, and the scroll
                            // listener's stop check relies on it.
                            totalPages = listBeen.totalpage;

                            for (int i = 0; i < listBeen.list.size(); ++i) {
                                items.add(listBeen.list.get(i));
                            }
                        }
                    } else {
                        // An error reply hides the empty view and clears the list, leaving a blank
                        // screen.
                        emptyView.setVisibility(View.GONE);
                        items.clear();
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        } catch (NetException ex) {
            // Only logged, so the list and empty view keep their current state.
            ex.printStackTrace();
        }

    }

    private void findViews() {
        this.headerView = this.findViewById(R.id.collection_headview);
        this.listView = this.findViewById(R.id.collection_list);
        this.refreshLayout = this.findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_header_left:
                // Back in the header closes the screen. Other ids fall through to an empty
                // default.
                this.finish();
            default:
        }
    }

    private void initRefresh() {
        // Looks up the layout again, since findViews already set this field. The same view is
        // returned.
        this.refreshLayout = this.findViewById(R.id.refresh_layout);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.nf_orange);
        this.refreshLayout.setHeaderView(headerView);
        this.refreshLayout.setBottomView(new RefreshBottomView(this));
        this.refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resets to page 1 and reloads. Refreshing finishes and the toast appears
                // immediately, before the reply arrives.
                pageNum = 1;
                loadFirstPage();
                refreshLayout.finishRefreshing();
                ToastUtils.show(CollectionActivity.this.mContext, "当前已经是最新信息。");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Bottom load-more just ends, because paging is driven by the list's scroll
                // listener instead.
                refreshLayout.finishLoadmore();
            }
        });
    }
}
