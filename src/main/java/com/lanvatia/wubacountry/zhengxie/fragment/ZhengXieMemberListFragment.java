/*
 * Shows a paged, pull-to-refresh list of activities requested with type "0" for one area code,
 * drawn by a ZhengXieActivityAdapter built with mode 0 and the isManager flag. onCreateView reads
 * areacode and isManager from the arguments, then initView wires the views and starts a header
 * refresh, which leads to onRefresh loading page 1. Load-more advances pageIndex until it reaches
 * totalPages from the last successful response. Successful pages are added to the shared dataList,
 * which is passed back to the adapter, and a page with no items shows the empty layout.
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

public class ZhengXieMemberListFragment extends BaseFragment {
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private Button btnEmpty;
    /**
     * Comes from the latest successful response; stays 0 until then, which makes any early
     * load-more end at once.
     */
    private int totalPages;
    /**
     * One-based number of the page last requested; a failed load-more moves it back by one.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private View rootView;

    /**
     * Every loaded page's items in order; cleared only when page 1 succeeds.
     */
    private List<ZhengXieListBean.DetailActivities> dataList;
    private ZhengXieActivityAdapter adapter;//政协活动List
    /**
     * Comes from the arguments and goes out with every request and to the adapter.
     */
    private boolean isManager;
    private View emptyLayout;

    private String areaCode;

    /**
     * Hides the layout only; the button's state is left unchanged.
     */
    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    private void setupRefreshListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Reset so the next load-more requests page 2.
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops at the page count from the last success: with totalPages 2, the load-more
                // after page 2 shows the toast and closes the footer without a request.
                if (pageIndex >= totalPages) {
                    ToastUtils.showToast(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                } else {
                    // Raised before the call so the callback can compare it with the page it
                    // loaded.
                    pageIndex++;
                    loadPage(pageIndex);
                }
            }
        });
    }

    /**
     * The button ends up hidden in both branches; its label changes only when isManager is false.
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
        // The fragment handles the click in onClick.
        btnEmpty.setOnClickListener(this);
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        // Built after isManager has been read, so the adapter sees the value from the arguments.
        adapter = new ZhengXieActivityAdapter(getActivity(), 0, isManager);
        listView.setAdapter(adapter);
        setupRefreshListener();
        // The header animation leads to onRefresh, which loads page 1 while the header shows
        // progress.
        refreshLayout.startRefresh();
    }

    public void loadPage(final int page) {
        try {
            // No loading dialog; the header or footer shows progress. The page size is sent as the
            // fixed "20".
            ZhengXieApi.getActivityList(areaCode, String.valueOf(page), "20", "0", isManager, new NetTypedCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int status, ZhengXieListBean data, String errorMessage, int id) {
                    // A successful page 1 clears the list. The refresh header or load-more footer is
                    // closed before status is checked, so failures also stop it.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }

                    if (status == 0) {
                        if (page == 1) {
                            dataList.clear();
                        }
                        // Replaced on each success, so later load-more checks use the newest page
                        // count.
                        totalPages = data.totalpage;

                        // An empty page shows the empty layout while keeping any items already
                        // listed, unless it was page 1.
                        if (data.list == null || data.list.size() == 0) {
                            showEmptyView();
                        } else {
                            dataList.addAll(data.list);
                            hideEmptyView();
                        }
                        // The same list instance is handed over, then notifyDataSetChanged redraws
                        // it.
                        adapter.setActivities(dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Undoes a failed load-more: a failure on page 2 with pageIndex 2 sets it
                        // back to 1, so the next load-more asks for page 2 again.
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
        // Goes through the header animation and onRefresh, reloading from page 1.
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
        // Inflated with no parent and only returned, not attached here.
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        dataList = new ArrayList<>();
        areaCode = getArguments().getString("areacode");
        // Missing keys give false, so the fragment then behaves as the non-manager view.
        isManager = getArguments().getBoolean("isManager");
        initView();
        // Sets an equivalent listener again after initView has already set one.
        setupRefreshListener();
        return rootView;
    }
}
