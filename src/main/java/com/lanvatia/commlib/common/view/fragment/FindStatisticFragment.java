/*
 * Lists per-region counts for one finder theme and lets the user drill down through sub-regions,
 * using the region, regionname, themealias and type arguments. onCreateView builds the view once:
 * initViews wires the adapter over the shared statistic bean, then initData fills in the bean's
 * list, creates the presenter and starts a refresh, whose listener asks the presenter for data.
 * showData refills that same bean in place and notifies the adapter built over it.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.FindStatisticBean;
import com.lanvatia.commlib.adapter.StatisticAdapter;
import com.lanvatia.commlib.presenter.FindStatisticPresenter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.net.urls.FindUrls;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.ArrayList;

public class FindStatisticFragment extends BaseFragment {
    View rootView;
    private NFRcyclerView recyclerView;
    private StatisticAdapter adapter;
    private String region;
    private String themeAlias;
    private String regionName;
    private String type;
    FindStatisticBean statistic;
    FindStatisticPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.module_findstatitic_frag, null);
            initViews(rootView);
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * getArguments() must be non-null, since all four keys are read without a check.
     */
    private void initData() {
        region = getArguments().getString("region");
        regionName = getArguments().getString("regionname");
        themeAlias = getArguments().getString("themealias");
        type = getArguments().getString("type");
        // The list is created only here, after the adapter was built over the bean; showData and
        // the click handler both rely on it being non-null.
        statistic.list = new ArrayList<>();
        statistic.parentCountJson = new FindStatisticBean.ParentCountJsonBean();
        // The presenter must exist before refresh(), because the refresh listener calls it
        // straight away.
        presenter = new FindStatisticPresenter(this);
        recyclerView.refresh();
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.rv_list);
        statistic = new FindStatisticBean();
        adapter = new StatisticAdapter(mActivity, statistic);
        adapter.setEmptyListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int status) {
                recyclerView.refresh();
            }
        });
        adapter.setOnStatisticClickListener(new StatisticAdapter.OnStatisticClickListener() {
            @Override
            public void onClick(int position) {
                if (statistic.list != null) {
                    // A row with no child counts opens the finder page for this fragment's own
                    // region, not for the clicked row's area.
                    if (statistic.list.get(position).childCountJson == null || statistic.list.get(position).childCountJson.totalCount == 0) {
                        openFinderPage(region);
                    } else {
                        FindStatisticBean.ListBean item = statistic.list.get(position);
                        // An area at level 4 opens its finder page; a higher-level area (below 4)
                        // loads that area's breakdown in place; any other level does nothing.
                        if (item != null && StringUtils.getAreaLevel(item.areacode) == 4) {
                            openFinderPage(item.areacode);
                        } else if (item != null && StringUtils.getAreaLevel(item.areacode) < 4) {
                            // Drilling down leaves the region fields unchanged, so a later
                            // pull-to-refresh reloads the starting region.
                            presenter.loadFindStatistic(item.areacode, item.areaName, themeAlias, FindStatisticFragment.this.type);
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadFindStatistic(region, regionName, themeAlias, type);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void openFinderPage(String region) {
        // Only the three known theme aliases open a page; any other alias does nothing.
        switch (themeAlias) {
            case "zhaogongjiang":
                AppRouter.openWebView(FindUrls.getFindCraftsmanUrl(region, UserSession.getUserId(), "找工匠"), "");
                break;
            case "zhaogongzuo":
                AppRouter.openWebView(FindUrls.getFindJobUrl(region, UserSession.getUserId(), "找工作"), "");
                break;
            case "zhaoduixiang":
                AppRouter.openWebView(FindUrls.getFindPartnerUrl(region, UserSession.getUserId(), "找对象"), "");
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }


    public void showData(FindStatisticBean bean) {
        // The list is cleared first, so an empty or null result leaves the screen empty;
        // parentCountJson is replaced only when rows arrive.
        statistic.list.clear();
        recyclerView.refreshComplete();
        if (bean == null) {
            // A null result sets empty status 1 and an empty list sets status 0; tapping the empty
            // view triggers a new refresh.
            adapter.setEmptyStatus(1);
        } else {
            if (bean.list == null || bean.list.size() == 0) {
                adapter.setEmptyStatus(0);
            } else {
                statistic.parentCountJson = bean.parentCountJson;
                statistic.list.addAll(bean.list);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
