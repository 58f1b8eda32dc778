/*
 * Shows a paged, pull-to-refresh list of integral records requested with type "1", twenty per
 * page, in a ListView backed by IntegralAdapter. onCreateView creates the integrals list and calls
 * initView, which finds the views, installs the refresh listener and requests page 1. A pull-down
 * resets pageNum to 1 and reloads. A pull-up advances pageNum while it is below totalPage. Each
 * response fills integrals, hands it to the adapter and toggles the empty layout, so integrals,
 * pageNum and totalPage carry state from one request to the next.
 */
package com.lanvatia.wubacountry.audit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.net.api.PartyApi;
import com.lanvatia.wubacountry.partymember.model.IntegralsBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.party.adapter.IntegralAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntegralAuditFragmentType1 extends BaseFragment {

    private View rootView;
    private IntegralAdapter adapter;
    /**
     * Holds the records of every page loaded so far. It is cleared only by a successful page-1
     * response and appended to by later pages.
     */
    private List<IntegralsBean.IntegralBean> integrals;
    private View emptyLayout;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private int totalPage;//列表页总数len


    /**
     * Holds the 1-based page last requested. A pull-up raises it before requesting, and a failed
     * load-more lowers it back.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }


    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            /**
             * 刷新
             */
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, so a successful response replaces the whole
                // list instead of appending.
                pageNum = 1;
                loadData(pageNum);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // totalPage is set only by a non-empty response. Until then it is 0, so load-more
                // stops at once.
                if (pageNum >= totalPage) {
                    ToastUtils.showToast(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    // Example: with totalPage 3 and pageNum 2, page 3 is requested. The next
                    // pull-up then sees 3 >= 3 and stops.
                    pageNum++;
                    loadData(pageNum);
                }
            }
        });
    }


    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }


    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        listView = rootView.findViewById(R.id.list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        // The adapter is created with 1, the same value sent as the request type in loadData.
        adapter = new IntegralAdapter(getActivity(), 1);
        listView.setAdapter(adapter);
        setRefreshListener();
        // This is the initial load, and the list stays empty until its callback arrives.
        loadData(pageNum);
    }


    /**
     * Requests one page and appends its list to the adapter's records, page 1 replacing them. On a non-zero code it shows the server
     * message and leaves the list unchanged.
     */
    public void loadData(final int page) {
        try {
            showLoadingWithDefaultMessage();
            // The callback tests the captured page argument, not pageNum, so it knows which
            // request it is answering even if pageNum has moved on.
            PartyApi.getIntegralList(String.valueOf(page), String.valueOf(pageSize), "1", new NetTypedCallback<IntegralsBean>() {
                @Override
                public void onResult(int code, IntegralsBean result, String msg, int id) {
                    dismissLoading();
                    // Page 1 ends the refresh animation and any other page ends the load-more
                    // animation, so each gesture's indicator is stopped even when the request
                    // fails.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (code == 0) {
                        if (page == 1) {
                            integrals.clear();
                        }
                        if (result.list != null) {
                            integrals.addAll(result.list);
                        }
                        adapter.setIntegrals(integrals);
                        adapter.notifyDataSetChanged();
                        // An empty page leaves totalPage unchanged. It shows the empty layout only
                        // when nothing has been loaded at all, so an empty later page keeps the
                        // earlier rows visible.
                        if (result.list == null || result.list.size() == 0) {
                            if (integrals.isEmpty()) {
                                showEmptyView();
                            }
                        } else {
                            totalPage = result.totalpage;
                            hideEmptyView();
                        }
                    } else {
                        // This rolls back a failed load-more so the next pull-up retries the same
                        // page, for example pageNum 3 back to 2. If a refresh has since reset
                        // pageNum to 1, it no longer equals page and is left alone.
                        if (page > 1 && pageNum == page) {
                            pageNum--;
                        }
                        ToastUtils.showToast(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This starts the refresh header from code, and the listener's onRefresh then reloads page 1.
     */
    public void autoRefresh() {
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View view) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no layout params from the container are
        // applied to the root.
        rootView = inflater.inflate(R.layout.frag_integral_status_audit, null);
        // The list must exist before initView, because the callback of the first loadData writes
        // into it.
        integrals = new ArrayList<>();
        initView();
        setRefreshListener();
        return rootView;

    }
}
