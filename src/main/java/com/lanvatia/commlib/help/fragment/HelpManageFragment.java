/*
 * Shows a pull-to-refresh, paged list built from the items of a HelpManagePresenter, with the rows
 * drawn by HelpManageAdapter. init wires the list and a load-more footer that starts disabled,
 * then calls resetAndReload for the first page. A pull also calls resetAndReload, and the footer
 * calls load for the next page. The loadColumns and refreshColumns callbacks stop the spinner, set
 * load-more from hasMore() and redraw everything. EventBus events received between onCreate and
 * onDestroy switch the tab, order or status and then reload, or patch one event row in place.
 */
package com.lanvatia.commlib.help.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.contract.ColumnContract;
import com.lanvatia.commlib.visit.model.HelpOrderReleaseEvent;
import com.lanvatia.commlib.visit.model.HelpStatisticsTabChangeEvent;
import com.lanvatia.commlib.visit.model.OrderStatusChangeEvent;
import com.lanvatia.commlib.visit.model.OrderTimeChangEvent;
import com.lanvatia.commlib.visit.presenter.HelpManagePresenter;
import com.lanvatia.commlib.visit.adapter.HelpManageAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpManageFragment extends BaseFragment implements ColumnContract.Presenter {

    private HelpManagePresenter presenter;
    private SwipeRefreshLayout swipeRefresh;
    private HelpManageAdapter adapter;
    private com.github.nukc.LoadMoreWrapper.LoadMoreAdapter loadMoreWrapper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_help_manage, container, false);
        init(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void initPresenter() {

    }

    protected void init(View view) {
        // Created before the adapter, because the adapter is built over presenter.getItems().
        presenter = new HelpManagePresenter(this);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging from the beginning rather than loading the next page.
                presenter.resetAndReload();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new HelpManageAdapter(presenter.getItems(), (BaseActivity) getActivity()));
        // Load-more is off until a callback finds presenter.hasMore() true. The listener checks
        // the state again before calling load.
        loadMoreWrapper = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setLoadMoreEnabled(false)
                .setListener(new com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(com.github.nukc.LoadMoreWrapper.LoadMoreAdapter.Enabled state) {
                        if (state.getLoadMoreEnabled()) {
                            presenter.load();
                        }
                    }
                }).into(recyclerView);


        // The first load runs only after the adapter and wrapper exist, since its callbacks use
        // both.
        presenter.resetAndReload();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadColumns() {
        // The spinner is stopped only if it is running. Both a pull and the event handlers below
        // can start it.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMore());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadNextPage() {
        // Only adapter position 0 is redrawn when this callback fires.
        adapter.notifyItemChanged(0);
    }


    @Override
    public void refreshColumns() {
        // Same work as loadColumns, but load-more is updated before the spinner is stopped.
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMore());
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        adapter.notifyDataSetChanged();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChange(HelpStatisticsTabChangeEvent event) {
        swipeRefresh.setRefreshing(true);
        // The tab index must be stored before resetAndReload so the reload uses it; the list
        // shows the tab's rows at once, as setTabIndex swapped them.
        presenter.setTabIndex(event.tabIndex);
        adapter.notifyDataSetChanged();
        presenter.resetAndReload();
    }

    /**
     * 修改排序方式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderTimeChange(OrderTimeChangEvent event) {
        // A hidden fragment ignores the change, so only the visible list applies the new order.
        if (isHidden()) {
            return;
        }
        presenter.setOrder(event.order);
        swipeRefresh.setRefreshing(true);
        presenter.resetAndReload();
    }

    /**
     * 修改 筛选状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void statusChange(OrderStatusChangeEvent event) {
        if (isHidden()) {
            return;
        }
        // The status is stored before resetAndReload, so the reload starts from the first page
        // under the new filter.
        presenter.setStatus(event.status);
        swipeRefresh.setRefreshing(true);
        presenter.resetAndReload();
    }

    /**
     * 订单创建 取消 更新 等
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releaseSuccess(HelpOrderReleaseEvent event) {
        if (event.index != -1) {
            // Events of the type-3 item start at adapter position 3, after the type 0, 1 and 2
            // rows, so position 5 maps to events index 2. The id check drops the event when that
            // slot now holds another record.
            if ((presenter.findItemByType(3).events.get(event.index - 3)).id.equals(event.id)) {
                // A status of -2 removes the row. Any other status is written to the record, and
                // an urge adds one to urgeNum before the row is redrawn.
                if (event.status == -2) {
                    presenter.findItemByType(3).events.remove(event.index - 3);
                    adapter.notifyItemRemoved(event.index);
                } else {
                    presenter.findItemByType(3).events.get(event.index - 3).status = event.status;
                    if (event.isUrge){
                        presenter.findItemByType(3).events.get(event.index - 3).urgeNum ++;
                    }
                    adapter.notifyItemChanged(event.index);
                }
            }
        } else {
            // An index of -1 carries no row position, so the list restarts from the first page.
            swipeRefresh.setRefreshing(true);
            presenter.resetAndReload();
        }
    }
}
