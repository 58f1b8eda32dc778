/*
 * Shows a paged, pull-to-refresh list of activity items for one area code taken from the fragment
 * arguments, drawn by a DutyAdapter. onCreateView reads the area code, builds the views in
 * initView and registers the refresh listener, and initView fetches page 1 straight away. A
 * pull-down resets pageIndex to 1 and reloads, while load-more advances pageIndex until it reaches
 * totalPages from the last successful response. Each successful page is added to the shared
 * dataList, which is handed back to the adapter, and a page with no items reveals the empty layout
 * and its button.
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
import com.lanvatia.wubacountry.zhengxie.adapter.DutyAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZhengXieAreaListFragment extends BaseFragment {
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private Button btnEmpty;
    /**
     * Page count from the latest successful response; it is 0 until one arrives, so a load-more
     * before then only shows the toast.
     */
    private int totalPages;
    /**
     * One-based number of the last page requested; a failed load-more steps it back so the same
     * page is asked for again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private View rootView;

    /**
     * Holds the items of every page loaded so far; created in onCreateView before initView
     * triggers the first load.
     */
    private List<ZhengXieListBean.DetailActivities> dataList;
    private DutyAdapter adapter;

    private View emptyLayout;

    private String areaCode;

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
        btnEmpty.setVisibility(View.GONE);
    }

    private void setupRefreshListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Reset before loading so the next load-more asks for page 2.
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more stops once pageIndex reaches the last totalpage. For example, with
                // totalpage 2 the toast appears after page 2.
                if (pageIndex >= totalPages) {
                    ToastUtils.showToast(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();

                } else {
                    // Raised before the request so the callback can check that this is still the
                    // newest page asked for.
                    pageIndex++;
                    loadPage(pageIndex);
                }
            }
        });
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        btnEmpty.setVisibility(View.VISIBLE);
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        listView = rootView.findViewById(R.id.list);
        //初始化空页面
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        btnEmpty = rootView.findViewById(R.id.btn_empty);
        // The fragment handles the click in onClick, which sends the user back to the main screen.
        btnEmpty.setOnClickListener(this);
        // Stays hidden until a successful response comes back with no items.
        btnEmpty.setVisibility(View.GONE);
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        adapter = new DutyAdapter(getActivity(), 1);
        listView.setAdapter(adapter);
        setupRefreshListener();
        // Fetches page 1 directly, without animating the refresh header; later pull-downs go
        // through onRefresh.
        loadPage(pageIndex);
    }

    public void loadPage(final int page) {
        try {
            // Dismissed first thing in the callback, whatever the status.
            showLoadingWithDefaultMessage();
            // Page and page size go out as strings, e.g. page 2 with size 20 becomes "2" and "20";
            // the "1" and false are fixed for this list.
            ZhengXieApi.getActivityList(areaCode, String.valueOf(page), String.valueOf(pageSize), "1", false, new NetTypedCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int status, ZhengXieListBean bean, String errorMessage, int id) {
                    dismissLoading();
                    // On page 1, earlier items are cleared once the status is a success.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }

                    if (status == 0) {
                        if (page == 1) {
                            dataList.clear();
                        }
                        // Refreshed on each successful page, so the limit onLoadMore checks can
                        // change between pages.
                        totalPages = bean.totalpage;

                        // An empty page shows the empty layout even when earlier pages are still
                        // in dataList; on page 1 the list has just been cleared, so nothing
                        // remains.
                        if (bean.list == null || bean.list.size() == 0) {
                            showEmptyView();
                        } else {
                            dataList.addAll(bean.list);
                            hideEmptyView();
                        }
                        // The same list instance is passed each time, and notifyDataSetChanged
                        // makes the ListView redraw it.
                        adapter.setDuties(dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Undoes a failed load-more: if page 3 fails while pageIndex is 3, it goes
                        // back to 2 so the next load-more retries page 3; if a refresh has already
                        // reset pageIndex, it is left alone.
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
        // Animates the header, which leads to onRefresh and a reload from page 1.
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_empty) {
            AppRouter.backToMain(3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached to the container here.
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        dataList = new ArrayList<>();
        // Needs arguments to be set; a missing "areacode" key gives null, which is passed to the
        // API unchanged.
        areaCode = getArguments().getString("areacode");
        initView();
        // Sets an equivalent listener again after initView has already set one.
        setupRefreshListener();
        return rootView;
    }
}
