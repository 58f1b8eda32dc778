/*
 * Shows paged duty records for an area code taken from the fragment arguments, in a
 * pull-to-refresh list backed by DutyAdapter. A pull down resets to page 1, and a pull up asks for
 * the next page until the total from the last success is reached. Both go through loadPage, which
 * shows a loading dialog and calls ZhengXieApi.getDutyList. The response callback stops the
 * matching indicator, clears items on a successful first page, appends the new rows and hands the
 * same list to the adapter. pageNum, totalPages and items are shared between the refresh listener
 * and that callback.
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
import com.lanvatia.commlib.question.model.ZhengXieListBean;
import com.lanvatia.commlib.zhengxie.api.ZhengXieApi;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.adapter.DutyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 值班的所有列表
 */
public class ZhengXieListFragment extends BaseFragment {

    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * One-based; pull-up raises it before requesting, and a failed request for that page lowers it
     * again.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Zero until the first success, so a pull-up before then stops at once because 1 >= 0.
     */
    private int totalPages;
    private DutyAdapter adapter;
    /**
     * Holds every page loaded since the last refresh; the same instance is given to the adapter
     * each time.
     */
    private List<ZhengXieListBean.DetailActivities> items;
    // 区域
    private String areaCode;

    //空布局
    private View emptyLayout;
    private Button emptyButton;

    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageNum = 1;
                loadPage(pageNum);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Stops once the current page reaches the total from the last successful response.
                if (pageNum >= totalPages) {
                    ToastUtils.showToast(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageNum++;
                loadPage(pageNum);
            }
        });
    }

    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyButton.setVisibility(View.VISIBLE);
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        listView = rootView.findViewById(R.id.list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyButton = rootView.findViewById(R.id.btn_empty);
        // Hidden until showEmpty reveals it together with the empty layout.
        emptyButton.setVisibility(View.GONE);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);

        adapter = new DutyAdapter(getActivity(), 1);
        listView.setAdapter(adapter);
        setRefreshListener();
        // The first page is requested directly, not through startRefresh, so the loading dialog
        // rather than the pull header shows progress.
        loadPage(pageNum);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        items = new ArrayList<>();
        // The fragment must be created with an arguments bundle, or this call fails.
        areaCode = getArguments().getString("areacode");
        initView();
        setRefreshListener();
        return rootView;
    }

    public void loadPage(final int page) {
        try {
            showLoadingDialog();
            ZhengXieApi.getDutyList(areaCode, String.valueOf(page), String.valueOf(pageSize), "", false, new NetTypedCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int errorcode, ZhengXieListBean obj, String errormsg, int id) {
                    dismissLoading();
                    // The indicator is stopped before the error check, so it also stops when the
                    // request fails.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (errorcode == 0) {
                        if (page == 1) {
                            items.clear();
                        }
                        totalPages = obj.totalpage;

                        // Only this response is checked, so an empty page shows the empty layout
                        // while rows from earlier pages stay in items.
                        if (obj.list == null || obj.list.size() == 0) {
                            showEmpty();
                        } else {
                            items.addAll(obj.list);
                            hideEmpty();
                        }

                        adapter.setDuties(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Example: pulling up from page 2 sets pageNum to 3; if page 3 fails,
                        // pageNum returns to 2 and the next pull retries 3. The pageNum == page
                        // test skips the rollback when a refresh has already reset pageNum to 1.
                        if (page > 1 && pageNum == page) {
                            pageNum--;
                        }
                        ToastUtils.showMessage(errormsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刷新
    public void refresh() {
        // Starts the layout's refresh, which reaches onRefresh and reloads page 1.
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
