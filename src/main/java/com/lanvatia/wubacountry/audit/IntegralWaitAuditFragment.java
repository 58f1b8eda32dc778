/*
 * Shows a pull-to-refresh list of integral records requested with status "0", pageSize records per
 * page, and collects the pages into one list that the adapter displays. onCreateView creates that
 * list and calls initView, which sets up the header, the adapter and the refresh listener and then
 * requests page 1. A pull-down resets pageNo to 1, and load-more advances it. The callback in
 * loadIntegrals then replaces or appends records, ends the matching animation, and stores the
 * server's page count in lastPage so that later load-mores know when to stop. triggerRefresh lets
 * other code start the same refresh.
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

public class IntegralWaitAuditFragment extends BaseFragment {
    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private View emptyLayout;
    private List<IntegralsBean.IntegralBean> integrals;
    private IntegralAdapter adapter;
    /**
     * The last page requested. The refresh listener moves it, and a failed load-more moves it
     * back.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * The server's total page count, taken from the last non-empty response. It stays 0 until such
     * a response arrives, so before then load-more never matches it and always asks for the next
     * page.
     */
    private int lastPage;

    @Override
    public void onClick(View v) {
    }

    private void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmptyLayout() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        listView = rootView.findViewById(R.id.list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);
        adapter = new IntegralAdapter(getActivity(), 0);
        listView.setAdapter(adapter);
        setRefreshListener();
        loadIntegrals(pageNo);
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops when the last requested page equals the server's total. For example, with
                // totalpage 3 and pages 1 to 3 loaded, pageNo 3 equals lastPage 3, so the fragment
                // only shows a toast and closes the footer.
                if (lastPage == pageNo) {
                    ToastUtils.showToast(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    pageNo++;
                    loadIntegrals(pageNo);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down always restarts from page 1, and the callback clears the accumulated
                // list for that page.
                pageNo = 1;
                loadIntegrals(pageNo);
            }
        });
    }

    public void loadIntegrals(final int page) {
        try {
            showLoadingWithDefaultMessage();
            PartyApi.getIntegrals(String.valueOf(page), String.valueOf(pageSize), "0", new NetTypedCallback<IntegralsBean>() {
                @Override
                public void onResult(int code, IntegralsBean result, String msg, int id) {
                    dismissLoading();
                    // The requested page, not pageNo, decides which animation to end, because
                    // pageNo may change while the request is in flight.
                    if (page == 1)
                        refreshLayout.finishRefreshing();
                    else refreshLayout.finishLoadmore();
                    if (code == 0) {
                        // Page 1 replaces the accumulated records; later pages are appended.
                        if (page == 1)
                            integrals.clear();
                        if (result.list != null)
                            integrals.addAll(result.list);
                        adapter.setIntegrals(integrals);
                        adapter.notifyDataSetChanged();
                        // An empty page shows the empty layout only when nothing has been
                        // collected yet. An empty later page leaves the rows and lastPage
                        // unchanged.
                        if (result.list == null || result.list.size() == 0) {
                            if (integrals.isEmpty())
                                showEmptyLayout();
                        } else {
                            lastPage = result.totalpage;
                            hideEmptyLayout();
                        }
                    } else {
                        // Undoes the load-more increment so the next load-more asks for the same
                        // page again. For example, if page 3 fails while pageNo is 3, pageNo goes
                        // back to 2. The check skips this when a pull-down has already reset
                        // pageNo in the meantime.
                        if (page > 1 && pageNo == page) {
                            pageNo--;
                        }
                        ToastUtils.showToast(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void triggerRefresh() {
        // Starts the layout's refresh, which runs onRefresh and reloads page 1 through the same
        // path as a pull-down.
        refreshLayout.startRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_integral_wait_audit, null);
        // The list must exist before initView runs, because initView starts the first load, whose
        // callback clears and fills this list.
        integrals = new ArrayList<>();
        initView();
        setRefreshListener();
        return rootView;
    }


}
