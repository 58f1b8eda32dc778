/*
 * Shows a paged, pull-to-refresh list of activities with type code "0", filtered by the area code
 * and manager flag passed in the fragment arguments. Building the view sets up the adapter and
 * header and starts a refresh, whose listener puts pageIndex back to 1 and calls loadActivities.
 * Pulling up requests the next page only while pageIndex is below totalPage. The shared callback
 * stops the right indicator, replaces or extends the activities list, and shows or hides the empty
 * layout.
 */
package com.lanvatia.commlib.activitylist;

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
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.activity.api.SignApi;
import com.lanvatia.commlib.activity.ui.adapter.ActivityAdapter;
import com.lanvatia.commlib.zone.model.ActivityListBean;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.model.DetailActivities;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeZeroListFragment extends BaseFragment {

    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private View emptyLayout;
    private Button emptyButton;
    /**
     * Page total from the latest successful reply. It is 0 until then, which blocks load-more
     * before the first page arrives.
     */
    private int totalPage;
    private ActivityAdapter adapter;
    private List<DetailActivities> activities;
    /**
     * One-based index of the latest page asked for. It is compared with totalPage and decremented
     * when a load-more fails.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private boolean isManager;

    private String areaCode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_activity_list, null);
        activities = new ArrayList<>();
        // The arguments Bundle must exist and hold these keys. Without one, getArguments() returns
        // null and this line throws.
        areaCode = getArguments().getString("areacode");
        isManager = getArguments().getBoolean("isManager");
        initView();
        setRefreshListener();
        return rootView;
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }



    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Example: totalPage 4 and pageIndex 4 means no request is sent; the toast appears
                // and the footer is closed at once.
                if (pageIndex >= totalPage) {
                    ToastUtils.showToast(getActivity(), "没有更多了");
                    refreshLayout.finishLoadmore();
                    return;
                }
                pageIndex++;
                loadActivities(pageIndex);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                loadActivities(pageIndex);
            }
        });
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        if (isManager) {
            emptyButton.setVisibility(View.GONE);
        } else {
            emptyButton.setVisibility(View.GONE);
            emptyButton.setText("民情工作室");
        }
    }

    private void initView() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        listView = rootView.findViewById(R.id.list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyButton = rootView.findViewById(R.id.btn_empty);
        emptyButton.setOnClickListener(this);
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        // Type code 0 here matches the "0" sent with each request in loadActivities.
        adapter = new ActivityAdapter(getActivity(), 0,isManager);
        listView.setAdapter(adapter);
        setRefreshListener();
        // Opening the header from code triggers the listener's page-1 load, so the list fills on
        // first display.
        refreshLayout.startRefresh();
    }

    public void loadActivities(final int page) {
        try {
            SignApi.getActivityList(areaCode, String.valueOf(page), String.valueOf(pageSize), "0",isManager, new NetTypedCallback<ActivityListBean>() {
                @Override
                public void onResult(int errorNo, ActivityListBean data, String errorMsg, int id) {
                    // Only onRefresh requests page 1, so its reply closes the header and later
                    // pages close the footer. This happens before the error check, so failures
                    // also end the spinner.
                    if (page == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    if (errorNo == 0) {
                        // The first page replaces everything shown instead of being appended.
                        if (page == 1) {
                            activities.clear();
                        }
                        totalPage = data.totalpage;
                        if (data.list == null || data.list.size() == 0) {
                            showEmptyView();
                        } else {
                            activities.addAll(data.list);
                            hideEmptyView();
                        }
                        adapter.setData(activities);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Reverts the increment made in onLoadMore so the failed page is requested
                        // again; for example, page 2 failing returns pageIndex to 1. The equality
                        // check avoids undoing a refresh that has reset the counter in the
                        // meantime.
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        ToastUtils.show(errorMsg);
                    }

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while sending are only printed, with no toast.
            e.printStackTrace();
        }
    }

    /**
     * Reloads from page 1 by opening the header, just as initView does at startup.
     */
    public void refreshData() {
        refreshLayout.startRefresh();
    }



    @Override
    public void onClick(View v) {
    }
}
