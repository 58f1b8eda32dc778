/*
 * Shows a list screen whose data and paging live in a ZhutiPresenter built from the launching
 * intent. The adapter is given the presenter's item list, so the view callbacks only stop the
 * refresh or load-more indicators and redraw. The presenter's mode 0 turns off load-more, and mode
 * 2 shows the floating publish button. EventBus delivers comments to add to posts in item 2, and
 * refresh requests that restart loading.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.clans.fab.FloatingActionMenu;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.TopicListAdapter;
import com.lanvatia.commlib.mvp.contract.ZhutiContract;
import com.lanvatia.commlib.presenter.ZhutiPresenter;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;

import org.greenrobot.eventbus.Subscribe;

public class ZhuTiActivity extends BaseActivity implements ZhutiContract.ZhutiView {

    private NFRcyclerView recyclerView;
    private TopicListAdapter adapter;
    private ZhutiPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zhuti);
        EventBusUtils.register(this);
        init();
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        // The header title is changed only when the "title" extra is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            headerView.setTitle(getIntent().getStringExtra("title"));
        headerView.setLeftIcon(R.mipmap.title_back);
        // Header clicks come to this activity's onClick, which finishes on the back icon.
        headerView.setOnHeaderClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The presenter must exist before getMode, getItems and the first refresh, because all of
        // them read it.
        presenter = new ZhutiPresenter(this, getIntent());
        if (presenter.getMode() == 0)
            recyclerView.setLoadingMoreEnabled(false);
        FloatingActionMenu floatingActionMenu = findViewById(R.id.menu_put);
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    // Logged-in users open topic publishing with the third "_"-separated part of
                    // the presenter params, for example "x_y_42" gives "42". Others are sent to
                    // login.
                    AppRouter.openIssueTopic(presenter.getParams().split("_")[2], UserSession.getAreaId());
                } else {
                    AppRouter.openLogin();
                }
            }
        });
        if (presenter.getMode() == 2) {
            floatingActionMenu.setVisibility(View.VISIBLE);
        }
        // The adapter shares the presenter's item list, so notifyDataSetChanged shows whatever the
        // presenter has just loaded.
        adapter = new TopicListAdapter(this,presenter.getItems());
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list jumps to the top before reloading, so the refreshed data is shown from
                // its first row.
                DensityUtils2.scrollToPosition(recyclerView,0);
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        // Starts the first load. Results come back through showFriends, showNews or
        // showZhutiContent.
        presenter.refresh();
    }

    @Override
    public void showFriends() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Load-more stays on only while the presenter reports more pages. In mode 0 this can turn
        // it back on after init turned it off.
        recyclerView.setLoadingMoreEnabled(presenter.hasMore());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showZhutiContent() {
        // Redraws only; the refresh and load-more indicators are not stopped here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNews() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void getPageListComment(FriendListBean.CommentListBean circleId) {
        if (circleId == null) return;
        // The comment is added only when item 2 has a friend list, dataPositon is inside it and
        // the post at that index has the event's circleid. For example, dataPositon 3 in a list of
        // 3 is ignored.
        if (presenter.findItem(2).friendListBeans != null && circleId.dataPositon < presenter.findItem(2).friendListBeans.size()
                && presenter.findItem(2).friendListBeans.get(circleId.dataPositon).id.equals(circleId.circleid)) {
            presenter.findItem(2).friendListBeans.get(circleId.dataPositon).commentList.add(circleId);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void refreshEvent(RefreshEvent e){
        // XRecyclerView's refresh shows the refresh header and calls the onRefresh listener set in
        // init.
        recyclerView.refresh();
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; this class adds only finishing on the back icon.
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        }
    }
}
