/*
 * Shows a paged list of visit records, optionally filtered to one help target, with
 * pull-to-refresh, load-more paging, sorting and an entry for releasing a new record.
 * EventRecordPresenter is built from the launching intent and owns the records, the targets and
 * the filter. The adapter is built on the lists the presenter returns and is wrapped in a
 * load-more footer. Every reload goes through presenter.refresh, started by a swipe, a sort event
 * or a release event, and loadApproval then updates the spinner, paging and empty view.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.adapter.EventRecordAdapter;
import com.lanvatia.commlib.visit.contract.ApprovalContract;
import com.lanvatia.commlib.visit.model.HelpOrderReleaseEvent;
import com.lanvatia.commlib.visit.model.RecordSortEvent;
import com.lanvatia.commlib.visit.model.ReleaseRecordEvent;
import com.lanvatia.commlib.visit.model.SimpleHelpTarResultModel;
import com.lanvatia.commlib.visit.presenter.EventRecordPresenter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 走访记录列表
 */
public class RecordListActivity extends BaseActivity implements ApprovalContract.Presenter {
    private EventRecordAdapter adapter;
    private LoadMoreAdapter loadMoreWrapper;
    public EventRecordPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private NFEmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_record_list);
        EventBusUtils.register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("走访记录");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        // Type 4 is the placeholder shown before any load; loadApproval switches it to type 2 when
        // a load returns no records. Its click opens the release page whichever type is shown.
        emptyView.setEmptyType(4);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int i) {
                startActivity(new Intent(mContext, HelpOrderReleaseActivity.class));
            }
        });
        presenter = new EventRecordPresenter(this, getIntent());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EventRecordAdapter(this, presenter.getEventRecords(), presenter.getTargets());
        recyclerView.setAdapter(adapter);
        // When opened for one target, the filter is set to status 0, that target's idCard and
        // order 2 before the first refresh. The adapter is given a sort event holding the same
        // target.
        if (getIntent().getSerializableExtra("targetModel") != null) {
            SimpleHelpTarResultModel.TargetModel targetModel = (SimpleHelpTarResultModel.TargetModel) getIntent().getSerializableExtra("targetModel");
            RecordSortEvent event = new RecordSortEvent();
            event.targetModel = targetModel;
            presenter.setFilter(0, targetModel.idCard, 2);
            adapter.setSortEvent(event);
        }
        presenter.refresh();
        FloatingActionMenu menu = findViewById(R.id.menu);
        menu.setIconAnimated(false);
        menu.setClosedOnTouchOutside(false);
        // The menu acts as a single button: any toggle, whether opening or closing, opens the
        // release page when logged in, and the login page otherwise. The presenter's target id is
        // passed along when it is not empty.
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if (UserSession.isLoggedIn()) {
                    Intent i = new Intent(mContext, HelpOrderReleaseActivity.class);
                    if (!TextUtils.isEmpty(presenter.getTargetId())) {
                        i.putExtra("targetIdCard", presenter.getTargetId());
                    }
                    startActivity(i);
                } else {
                    AppRouter.openLogin();
                }
            }
        });
        // Paging starts disabled. loadApproval turns it on only while presenter.hasMore is true,
        // and the listener checks the state's flag again before loading the next page.
        loadMoreWrapper = com.github.nukc.LoadMoreWrapper.LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.view_footer_load_more).setLoadMoreEnabled(false)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled state) {
                        if (state.getLoadMoreEnabled()){
                            presenter.loadMore();
                        }
                    }
                }).into(recyclerView);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void submitApproval() {
        adapter.setTargets(presenter.getTargets());
        // Only position 0 is redrawn after the new targets are handed to the adapter.
        adapter.notifyItemChanged(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releaseChange(ReleaseRecordEvent event) {//数据刷新
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }

    /**
     * The adapter gets the sort event, and its status, idCard and order become the presenter's
     * filter before refresh. This replaces the status 0 and order 2 set at launch for a target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sortChange(RecordSortEvent event) {//刷新
        refreshLayout.setRefreshing(true);
        adapter.setSortEvent(event);
        presenter.setFilter(event.status, event.getIdCard(), event.order);
        presenter.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releaseChange(HelpOrderReleaseEvent event) {//数据刷新
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }

    @Override
    public void loadApproval() {
        // The spinner is stopped only if it is showing. Paging follows presenter.hasMore after
        // every load, and the empty view appears with type 2 when no records came back.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        adapter.notifyDataSetChanged();
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMore());
        if (presenter.getEventRecords().size() == 0) {
            emptyView.setEmptyType(2);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
