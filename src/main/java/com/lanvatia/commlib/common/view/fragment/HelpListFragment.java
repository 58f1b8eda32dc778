/*
 * Shows a refreshable list of friend entries backed by a FriendListPresenter. init wires the list,
 * pull-to-refresh, the floating release menu, the empty view and load-more paging, and then starts
 * the first refresh. The presenter owns the list that the adapter displays. It reports back
 * through showLifeList, which updates the empty view, the refresh spinner, paging and the adapter,
 * and through showLifeEmpty, which shows or hides the release menu. A RefreshEvent received over
 * the event bus also reloads the list, from registration in onCreateView until unregistration in
 * onDestroy.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.feature.mvp.adapter.FriendListAdapter;
import com.lanvatia.commlib.mvp.contract.LifeContract;
import com.lanvatia.commlib.presenter.FriendListPresenter;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ClickUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import org.greenrobot.eventbus.Subscribe;

public class HelpListFragment extends BaseFragment implements LifeContract.FriendListView {
    private FriendListAdapter adapter;
    private LoadMoreAdapter loadMoreWrapper;
    private SwipeRefreshLayout refreshLayout;
    private NFEmptyView emptyView;
    private FriendListPresenter presenter;
    private FloatingActionMenu releaseMenu;

    /**
     * Builds the presenter first because the adapter is created over presenter.getFriends(), so
     * the adapter shows whatever the presenter puts into that list once notifyDataSetChanged runs
     * in showLifeList.
     */
    protected void init(View ret){
        presenter = new FriendListPresenter(this);
        RecyclerView recyclerView = ret.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FriendListAdapter(presenter.getFriends());
        recyclerView.setAdapter(adapter);
        // The loading indicator shown here is dismissed in showLifeList, which the presenter is
        // expected to call after the refresh completes.
        showLoadingWithDefaultMessage();
        presenter.refresh();


        refreshLayout = ret.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        releaseMenu = ret.findViewById(R.id.release_btn);
        releaseMenu.setOnClickListener(this);
        releaseMenu.setIconAnimated(false);
        releaseMenu.setClosedOnTouchOutside(false);
        // Opening or closing the menu does not expand it into items; each toggle that passes the
        // fast-click guard opens the publish page for this area's column.
        releaseMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (ClickUtils.isFastClick())
                    return;
                ModuleRouter.openAreaColumnPublish(getActivity(), "获取栏目", ApiUrls.websiteCode, "hudongjiaoliu", UserSession.getAreaId());
            }
        });
        emptyView = ret.findViewById(R.id.empty_view);

        // Tapping the empty view turns on the swipe spinner so the retry looks the same as a
        // pull-to-refresh.
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                refreshLayout.setRefreshing(true);
                presenter.refresh();
            }
        });
        // Paging starts disabled and is switched on only by showLifeList when presenter.hasMore()
        // is true, and the listener checks the state again so a stale footer callback does not
        // load another page.
        loadMoreWrapper = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setShowNoMoreEnabled(true)
                .setLoadMoreEnabled(false)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled state) {
                        if (state.getLoadMoreEnabled())
                            presenter.loadMore();
                    }
                }).into(recyclerView);
    }

    @Override
    public void showLifeEmpty() {
        if (presenter.isServiceMember()) {
            releaseMenu.setVisibility(View.VISIBLE);
        } else {
            releaseMenu.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_help_activity, container, false);
        // Registering before init means a RefreshEvent can arrive while the first refresh is still
        // running; each event simply triggers another presenter.refresh().
        EventBusUtils.register(this);
        init(ret);
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void showLifeList() {
        dismissLoading();
        // getItemCount is read after the presenter has filled the shared list, so zero means the
        // refresh returned no entries and empty type 0 is shown.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyType(0);
        } else
            emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        // Re-evaluated on every result, so reaching the last page disables the load-more footer.
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMore());
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void refreshPage(RefreshEvent event) {
        presenter.refresh();
    }
}
