/*
 * Video feed screen with a scrollable row of category tabs above a pull-to-refresh list, all data
 * held by FriendListPresenter2. Startup calls loadTabConfig. The presenter answers with showTabs,
 * which rebuilds the tabs, picks a linear layout for the code "focus" and a two-column grid
 * otherwise, and calls reload. Each load ends in setTabsEnabled, which stops the spinners and
 * updates the empty view. Picking a tab sets the presenter's current code and refreshes. Bus
 * events reload the tab config (TabChangeEventBean type 100), refresh after a publish
 * (ReleaseSucEvent) and append a comment to a loaded item.
 */
package com.lanvatia.commlib.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.TabChangeEventBean;
import com.lanvatia.commlib.adapter.FriendListAdapter;
import com.lanvatia.commlib.mvp.contract.TabContract;
import com.lanvatia.commlib.presenter.FriendListPresenter2;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TabConfigModel;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.SpaceItemDecoration;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/** 功能：(益村视频首页) */

public class VideoHomeActivity extends BaseActivity implements TabContract.TabView {

    public HeaderView headerView;

    private NFRcyclerView recyclerView;

    private FriendListAdapter videoAdapter;

    private FriendListPresenter2 videoPresenter;

    private NFEmptyView emptyView;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_home);
        // Paired with unregister in onDestroy. The three @Subscribe methods receive events only
        // while the activity is registered.
        EventBusUtils.register(this);

        // Created before the init methods, because initRecycler and the tab listener both read
        // from it.
        videoPresenter = new FriendListPresenter2(this);

        initHeader();
        initView();
        initRecycler();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An existing instance that is brought back only reloads the tab config, which in turn
        // leads to showTabs and a reload.
        videoPresenter.loadTabConfig();
    }

    protected void initHeader() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            headerView.setTitle("益村视频");
        } else {
            headerView.setTitle(getIntent().getStringExtra("title"));
        }
        headerView.setClickListener(this);
        // The listener is attached now but fires only once showTabs adds tabs, and by then
        // initRecycler has created videoAdapter.
        initTabs();
    }

    protected void initView() {
        findViewById(R.id.setting_ll).setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        // Starts as type 4, and setTabsEnabled switches it to type 2 when the feed comes back
        // empty.
        emptyView.setEmptyType(4);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int viewId) {
                startActivity(new Intent(VideoHomeActivity.this, PutVideoActivity.class));
            }
        });
        FloatingActionMenu menu = findViewById(R.id.menu_put);
        menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of the publish screen.
                if (UserSession.isLoggedIn())
                    QuestionRouter.openVideoPublish(mContext, "");
                    else AppRouter.toLogin();
            }
        });
    }

    @Subscribe
    public void getPageListComment(FriendListBean.CommentListBean commentListBean) {//收到事件
        // dataPositon gives the item index, and circleid must equal that item's id. This way a
        // position that is stale after a reload is dropped rather than attaching the comment to
        // another item, and positions past the end are dropped as well.
        if (commentListBean != null) {
            if(videoPresenter.getFriends()==null) return;
            if (commentListBean.dataPositon >= videoPresenter.getFriends().size()) return;
            if (!videoPresenter.getFriends().get(commentListBean.dataPositon).id.equals(commentListBean.circleid))
                return; //添加id校验过滤
            videoPresenter.getFriends().get(commentListBean.dataPositon).commentList.add(commentListBean);
            videoAdapter.notifyDataSetChanged();
        }
    }

    protected void initRecycler() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dp2px(this, 6.0F)));
        // The adapter gets the presenter's banner and item lists. The click handler below uses its
        // pos directly as an index into getFriends().
        videoAdapter = new FriendListAdapter(this, videoPresenter.getBanners(), videoPresenter.getFriends());
        videoAdapter.setItemClickListener(new FriendListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(VideoHomeActivity.this, VideoListActivity.class);
                intent.putExtra("lastid", videoPresenter.getFriends().get(pos).id);
                // The next screen receives the tapped item as a Serializable, along with its id
                // and the current category code.
                intent.putExtra("model", (Serializable) videoPresenter.getFriends().get(pos));
                intent.putExtra("classifycode", videoPresenter.getCurrentCode());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(videoAdapter);
        // Pull-down calls reload and scrolling to the end calls loadMore, and both finish through
        // setTabsEnabled.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                videoPresenter.reload();
            }

            @Override
            public void onLoadMore() {
                videoPresenter.loadMore();
            }
        });
    }

    protected void initData() {
        // The dialog is dismissed in setTabsEnabled.
        showLoading("加载中");
        videoPresenter.loadTabConfig();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.setting_ll) {
            Intent intent = new Intent(this, TabConfigActivity.class);
            // TabConfigActivity passes this Intent to its TabPresenter.
            intent.putExtra("type", 100);
            startActivity(intent);
        }
    }

    protected void initTabs() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // showTabs adds one tab per list entry in order, and the position here indexes
                // videoPresenter.getTabs().
                TabConfigModel tabConfigModel = videoPresenter.getTabs().get(tab.getPosition());
                // Picking the category already shown returns without reloading. For example, if
                // the current code is "focus" and showTabs auto-selects a first tab with code
                // "focus", nothing happens here, and showTabs itself reloads.
                if (tabConfigModel.code.equals(videoPresenter.getCurrentCode()))
                    return;
                showLoading("加载中");
                videoPresenter.setCurrentCode(tabConfigModel.code);
                // Only the first tab makes adapter items selectable.
                videoAdapter.setSelectable(tab.getPosition() == 0);
                // "focus" uses a single-column flat list and every other code uses the two-column
                // grid. showTabs repeats the same choice, so the two must be changed together.
                if (tabConfigModel.code.equals("focus")) {
                    videoAdapter.setFlatList(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(VideoHomeActivity.this));
                } else {
                    videoAdapter.setFlatList(false);
                    recyclerView.setLayoutManager(new GridLayoutManager(VideoHomeActivity.this, 2));
                }
                // Starts the list's refresh, which calls the loading listener's onRefresh and so
                // runs reload with the new code.
                recyclerView.refresh();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Subscribe
    public void pubVideoSuccess(ReleaseSucEvent event) {
        // Refreshes after a publish so the new video can appear.
        recyclerView.refresh();
    }

    @Override
    public void showTabLoading() {
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTabs(List<TabConfigModel> tabs) {
        // Adding the first tab to the emptied layout selects it and fires onTabSelected, which
        // either switches category or returns on a matching code.
        tabLayout.removeAllTabs();
        for (TabConfigModel tabConfigModel : tabs) {
            tabLayout.addTab(tabLayout.newTab().setText(tabConfigModel.name));
        }
        if (videoPresenter.getCurrentCode().equals("focus")) {
            videoAdapter.setFlatList(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            videoAdapter.setFlatList(false);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        // Reloads whatever happened above, so the list always matches the current code after the
        // tabs are rebuilt.
        videoPresenter.reload();
    }

    @Override
    public void setTabsEnabled(boolean hasMore) {
        // Both are completed because this single callback ends either a refresh or a load-more.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        // Load-more availability comes from presenter.hasMore(), not from the argument.
        recyclerView.setLoadingMoreEnabled(videoPresenter.hasMore());
        recyclerView.setNoMore(!videoPresenter.hasMore());
        // The argument gates the empty view. With no banners, no items and a true argument, empty
        // type 2 is shown, and in every other case it is hidden.
        if (videoPresenter.getBanners().isEmpty() && videoPresenter.getFriends().isEmpty() && hasMore) {
            emptyView.setEmptyType(2);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The loading dialog is closed only when the argument is true.
        if (hasMore)
            dismissLoadingDialog();
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
    }

    @Subscribe
    public void tabChangeEvent(TabChangeEventBean homeNavigationReloadEvent) {
        // Only type 100, the value TabConfigActivity posts on save, reloads the tab config.
        if (homeNavigationReloadEvent.type == 100)
            videoPresenter.loadTabConfig();
    }
}
