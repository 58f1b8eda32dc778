/*
 * Lists duties for an area code and manager flag taken from the fragment arguments, shown through
 * ZhengXieActivityAdapter in mode 1. Start-up calls startRefresh, so the first page comes through
 * the same onRefresh path as a pull down. A pull up pages forward until the total from the last
 * success is reached. loadPage asks ZhengXieApi.getDutyList for each page, and its callback
 * rebuilds items and hands them to the adapter. When a response has no rows, non-managers see a
 * button that onClick routes back to the main screen.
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
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.zhengxie.adapter.ZhengXieActivityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在值班
 */
public class ZhengXieOnlineFragment extends BaseFragment {
    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * One-based; pull-up raises it before the request, and loadPage lowers it again if that page
     * fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Copied from the last successful response; zero before then, so pull-up stops at once.
     */
    private int totalPages;
    private ZhengXieActivityAdapter adapter;
    private List<ZhengXieListBean.DetailActivities> items;
    // 区域
    private String areaCode;
    //是否是管理员
    private boolean isManager;

    //空布局
    private View emptyLayout;
    private Button emptyButton;

    /**
     * Null until onCreateView has run initView.
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Hides only the layout; the button's visibility stays as showEmpty last set it.
     */
    private void hideEmpty() {
        emptyLayout.setVisibility(View.GONE);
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
                // Example: with totalPages 3 and pageNum 3, pull-up only shows the no-more toast
                // and stops the indicator.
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
        // Managers get no button; other users get one that onClick routes to the main screen.
        if (isManager) {
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText("现在没有委员在线值班,先到民情工作室看看吧!");
            emptyButton.setText("民情工作室");
        }
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        listView = rootView.findViewById(R.id.list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyButton = rootView.findViewById(R.id.btn_empty);
        // The fragment itself handles the click; onClick tells the empty button apart by its id.
        emptyButton.setOnClickListener(this);

        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(headerView);

        // The adapter takes isManager once, here, so onCreateView must read the arguments before
        // calling initView.
        adapter = new ZhengXieActivityAdapter(getActivity(), 1, isManager);
        listView.setAdapter(adapter);
        setRefreshListener();
        // The listener is set first so this refresh reaches onRefresh, which loads page 1 while
        // the header shows progress.
        refreshLayout.startRefresh();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_zhengxie_list, null);
        items = new ArrayList<>();
        areaCode = getArguments().getString("areacode");
        // Bundle.getBoolean yields false when the key is absent, so a missing flag gives the
        // non-manager view.
        isManager = getArguments().getBoolean("isManager");
        initView();
        setRefreshListener();
        return rootView;
    }

    public void loadPage(final int page) {
        try {
            ZhengXieApi.getDutyList(areaCode, String.valueOf(page), String.valueOf(pageSize), "1", isManager, new NetTypedCallback<ZhengXieListBean>() {
                @Override
                public void onResult(int errorcode, ZhengXieListBean obj, String errormsg, int id) {
                    // Page 1 ends the refresh indicator and later pages the load-more indicator,
                    // before the error check. Only a successful page 1 replaces the items.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (errorcode == 0) {
                        if (page == 1) {
                            items.clear();
                        }
                        // Kept from every success, including an empty page, so the next pull-up
                        // compares against it.
                        totalPages = obj.totalpage;

                        // Decided by this response alone; rows from earlier pages stay in items.
                        if (obj.list == null || obj.list.size() == 0) {
                            showEmpty();
                        } else {
                            items.addAll(obj.list);
                            hideEmpty();
                        }

                        // setActivities only stores the reference, so notifyDataSetChanged is what
                        // redraws the list.
                        adapter.setActivities(items);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Example: requesting page 3 from page 2 and failing returns pageNum to 2,
                        // unless a refresh has since reset it.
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
        refreshLayout.startRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_empty) {// 民情工作室
            // Returns to the main screen, passing 3 to AppRouter.
            AppRouter.backToMain(3);
        }
    }
}
