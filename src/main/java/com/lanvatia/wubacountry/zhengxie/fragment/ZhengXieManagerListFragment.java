/*
 * Shows a paged, pull-to-refresh list of activities requested with type "2" for one area code,
 * drawn by a ZhengXieActivityAdapter that also receives the isManager flag. onCreateView reads
 * areacode and isManager from the arguments, then initView wires the views, sets the refresh
 * listener and starts a header refresh, which leads to onRefresh loading page 1. Load-more
 * advances pageIndex until it reaches totalPages from the last successful response. Each page is
 * added to the shared dataList, which is passed to the adapter again, and isManager is sent with
 * every request.
 */
package com.lanvatia.wubacountry.zhengxie.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.zhengxie.api.ZhengXieApi;
import com.lanvatia.commlib.question.model.ZhengXieListBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.adapter.ZhengXieActivityAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZhengXieManagerListFragment extends BaseFragment {
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private Button btnEmpty;
    /**
     * Taken from the latest successful response; 0 before any arrives, so an early load-more stops
     * at once.
     */
    private int totalPages;
    /**
     * One-based page last requested; onRefresh sets it back to 1 and a failed load-more steps it
     * back one.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private View rootView;

    /**
     * Items from all loaded pages in order; a successful page 1 empties it first.
     */
    private List<ZhengXieListBean.DetailActivities> dataList;
    private ZhengXieActivityAdapter adapter;//政协活动List
    /**
     * Read from the arguments before initView, so the adapter and every request see the same
     * value.
     */
    private boolean isManager;
    private View emptyLayout;

    private String areaCode;

    /**
     * Touches only the empty layout; the button keeps whatever visibility it already has.
     */
    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void setupRefreshListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Reset first so paging resumes from page 2 after the reload.
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Paging stops once pageIndex reaches the totalpage from the last successful
                // response. For example, totalpage 3 allows pages 1, 2 and 3, and then the toast
                // appears.
                if (pageIndex >= totalPages) {
                    ToastUtils.showToast(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    // Advanced before the request so the callback can tell whether its page is
                    // still the newest one.
                    pageIndex++;
                    loadPage(pageIndex);
                }
            }
        });
    }

    /**
     * Both branches leave the button hidden; only when isManager is false is its label also
     * replaced.
     */
    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        if (isManager) {
            btnEmpty.setVisibility(View.GONE);
        } else {
            btnEmpty.setVisibility(View.GONE);
            btnEmpty.setText("民情工作室");
        }
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        listView = rootView.findViewById(R.id.list);
        //初始化空页面
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        btnEmpty = rootView.findViewById(R.id.btn_empty);
        // Clicks land in onClick below.
        btnEmpty.setOnClickListener(this);
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        // The adapter is built after isManager has been read in onCreateView, so it gets the value
        // from the arguments.
        adapter = new ZhengXieActivityAdapter(getActivity(), 2, isManager);
        listView.setAdapter(adapter);
        setupRefreshListener();
        // Starting the header animation, rather than calling loadPage, shows progress while
        // onRefresh loads page 1.
        refreshLayout.startRefresh();
    }

    public void loadPage(final int page) {
        try {
            // No loading dialog here; the refresh header or load-more footer is the only progress
            // shown. The page size goes out as the fixed "20".
            ZhengXieApi.getActivityList(areaCode, String.valueOf(page), "20", "2", isManager, new NetTypedCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int status, ZhengXieListBean data, String errorMessage, int id) {
                    // A successful page 1 clears earlier items. The matching header or footer is
                    // closed before status is checked, so the spinner also stops on failure.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }

                    if (status == 0) {
                        if (page == 1) {
                            dataList.clear();
                        }
                        // Replaced on each success, so onLoadMore checks the latest page count.
                        totalPages = data.totalpage;

                        // A page with no items shows the empty layout but keeps items already in
                        // dataList unless this was page 1.
                        if (data.list == null || data.list.size() == 0) {
                            showEmptyView();
                        } else {
                            dataList.addAll(data.list);
                            hideEmptyView();
                        }
                        // The same list instance is handed over, then notifyDataSetChanged redraws
                        // the ListView.
                        adapter.setActivities(dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Rolls back a failed load-more: a failure on page 4 with pageIndex 4
                        // returns it to 3, so the next load-more asks for page 4 again. If a
                        // refresh has moved pageIndex meanwhile, it is left alone.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        ToastUtils.showMessage(errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        // Leads to onRefresh through the header animation, so the list reloads from page 1.
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_empty) {
            // Reached only from the empty-layout button, the only view given this fragment as its
            // listener.
            AppRouter.backToMain(3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the view is only returned, not attached here.
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        dataList = new ArrayList<>();
        areaCode = getArguments().getString("areacode");
        // getBoolean gives false when the key is missing, so the fragment then acts as the
        // non-manager view.
        isManager = getArguments().getBoolean("isManager");
        initView();
        // Sets an equivalent listener again after initView has already set one.
        setupRefreshListener();
        return rootView;
    }
}
