/*
 * Shows a refreshable, paged feed of posts for an area or, when a topic id is given, for that
 * topic, with a header row, sharing, posting and area switching. BeautyPresenter holds the area,
 * level, tab, page and items. The activity builds its views over the presenter's item list, starts
 * loads through the refresh layout and redraws the list when the presenter calls back through the
 * view methods. onCreate must create the presenter first because every init step reads it. It also
 * registers for EventBus comment events, which onDestroy removes.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.clans.fab.FloatingActionMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.adapter.BeautyListAdapter;
import com.lanvatia.commlib.hometown.contract.BeautyContract;
import com.lanvatia.commlib.hometown.presenter.BeautyPresenter;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.ShareConfig;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.nflib.utils.ItemCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRefreshLayout;
import com.lanvatia.nflib.widget.ShareDialog;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/comm/beauty")
public class BeautyActivity extends BaseActivity implements View.OnClickListener, BeautyContract.BeautyListView, ItemCallback, BeautyListAdapter.BeautyListAdapterListener {

    /**
     * 更改area请求码 change area requestCode
     */
    private static final int REQUEST_SEARCH = 10;
    /**
     * 刷新发表动态request code
     * request refresh code
     */
    public static final int REQUEST_REFRESH = 10001;

    private BeautyPresenter presenter;
    private TextView titleView;
    private RecyclerView recyclerView;
    private BeautyListAdapter adapter;
    private WrapContentLinearLayoutManager layoutManager;
    private NFRefreshLayout refreshLayout;

    /**
     * Area level choices from smallest to largest; bindTextView turns the chosen index into a
     * level as 5 minus the index.
     */
    private String[] areaNames = {"本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)"};

    /**
     * 初始化区域 init area
     */
    private void initArea() {
        String areaCode = getIntent().getStringExtra("areacode");
        String areaname = getIntent().getStringExtra("areaname");
        // An empty area extra falls back to the signed-in user's area. If that is empty too, the
        // area picker opens and the page closes, though finish only schedules the close and the
        // lines below still run.
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = UserSession.getAreaId();
            areaname = UserSession.getAddress();
            if (TextUtils.isEmpty(UserSession.getAreaId())) {
                AppRouter.toSelectArea(this, "SelectArea", "选择地区");
                finish();
            }
        }
        // Default level 2 is the same level bindTextView gives for the last choice, the city: 5 -
        // 3 = 2.
        presenter.setAreaLevel(2);
        presenter.setArea(areaCode, areaname);
    }

    /**
     * 初始化list init list
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_list);
        layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter draws the list the presenter returns, so changes from loads appear only
        // after the notify calls in the view callbacks.
        adapter = new BeautyListAdapter(presenter.getItems(), mContext);
        adapter.setAdapterListener(this);
        adapter.setItemCallback(this);
        adapter.setOnEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                // Empty type 2 is set by onDataLoaded when the presenter has no data, and its
                // click opens posting; any other empty type, such as 1 from onLoadResult, retries
                // with a refresh.
                if (type == 2) {
                    AppRouter.toPublish(BeautyActivity.this, "", false, REQUEST_REFRESH, presenter.getPublishParams());
                } else {
                    refreshLayout.startRefresh();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化刷新 init refresh
     */
    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refresh_layout);
        ProgressLayout header = new ProgressLayout(mContext);
        header.setColorSchemeResources(R.color.nf_orange);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // On the last page, load-more is ended at once with a toast instead of asking the
                // presenter again.
                if (presenter.isLastPage()) {
                    refreshLayout.finishLoadmore();
                    ToastUtils.show("没有更多数据了");
                    return;
                }
                presenter.loadData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page is reset before loading so a pull-to-refresh starts from the first
                // page; the header is reloaded along with it.
                presenter.resetPage();
                presenter.loadData();
                presenter.loadHeader();
            }
        });
    }

    private void init() {
        HeaderView headerView = findViewById(R.id.head_view);
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            title = "最美家乡";
        }
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        headerView.setRightSecondText("分享");
        LinearLayout layout = headerView.getCenterContainerView();
        // The header's default center views are removed and replaced by the custom title layout,
        // whose container also acts as the area switch.
        layout.removeAllViews();
        View v = LayoutInflater.from(this).inflate(R.layout.view_beauty_title, layout, true);
        LinearLayout containerLL = v.findViewById(R.id.container_ll);
        titleView = v.findViewById(R.id.title_tv);
        titleView.setText(title);
        ImageView img_arrow_down = findViewById(R.id.img_arrow_down);
        FloatingActionMenu actionMenu = findViewById(R.id.menu);
        actionMenu.setIconAnimated(false);
        actionMenu.setClosedOnTouchOutside(false);
        // Runs on every toggle, opening or closing; logged-out users are sent to login instead,
        // and REQUEST_REFRESH makes a finished post reload the feed through onActivityResult.
        actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                //点击了发表动态 open publish page
                if (!UserSession.isLoggedIn()) {
                    AppRouter.toLogin();
                    return;
                }
                AppRouter.toPublish(BeautyActivity.this, "", false, REQUEST_REFRESH, presenter.getPublishParams());
            }
        });
        // A topic id fixes the feed to that topic, so the arrow is hidden and the title container
        // gets no click listener, leaving no way to change area.
        if (getIntent() != null && getIntent().getStringExtra("topicId") != null) {
            presenter.setTopicId(getIntent().getStringExtra("topicId"));
            img_arrow_down.setVisibility(View.GONE);
        } else {
            containerLL.setOnClickListener(this);
        }

    }

    /**
     * 停止刷新 stop refresh
     */
    private void stopRefreshing() {
        // Ends whichever of refresh or load-more is running, since either one can trigger a load.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefreshing();
        }
        if (refreshLayout.isLoadingMore()) {
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onHeaderChanged() {
        // A header change redraws only adapter position 0, not the loaded items.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onTabSelected(int position) {
        presenter.setTabIndex(position);
        // Starting the refresh layout fires onRefresh, which resets the page and loads the new tab
        // from the start.
        refreshLayout.startRefresh();
    }

    @Override
    public void onHeaderUpdated() {
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onDataLoaded() {
        stopRefreshing();
        if (presenter.isDataEmpty()) {
            adapter.setEmptyType(2);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新评论列表
     * <p>
     * refresh commentList
     */
    @Subscribe
    public void getPageListComment(FriendListBean.CommentListBean bean) {
        // Each guard drops an event that cannot be placed: no event, no list, a position past the
        // end, or an item whose id no longer matches the comment's circle id, as after a reload
        // changes the list.
        if (bean == null) {
            return;
        }
        if (presenter.getFriendList() == null) {
            return;
        }
        if (bean.dataPositon >= presenter.getFriendList().size()) {
            return;
        }
        if (!presenter.getFriendList().get(bean.dataPositon).id.equals(bean.circleid)) {
            return;
        }
        //刷新评论 refresh page
        presenter.getFriendList().get(bean.dataPositon).commentList.add(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
        presenter = new BeautyPresenter(this);
    }

    @Override
    public void onLoadResult(String nextIndex) {
        stopRefreshing();
        // A next index of "0" switches the empty view to type 1, whose click retries with a
        // refresh.
        if ("0".equals(nextIndex)) {
            adapter.setEmptyType(1);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onTopicClicked(TopicModel model) {
        Analytics.onEvent("topic_click", "朋友圈列表");
        QuestionRouter.openTopicDetail(this, model.id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any return with one of these request codes is acted on.
        switch (requestCode) {
            case REQUEST_SEARCH:
                if (data == null) {
                    return;
                }
                // The picked area's id and name go to the presenter before the refresh, and the
                // title becomes 最美 followed by the name.
                presenter.setArea(data.getStringExtra("id"), data.getStringExtra("name"));
                titleView.setText("最美" + data.getStringExtra("name"));
                refreshLayout.startRefresh();
                break;
            case REQUEST_REFRESH: {
                //refresh 刷新动态
                refreshLayout.startRefresh();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_header_left) {
            finish();
        } else if (v.getId() == R.id.txt_header_right) {
            //分享 share
            if (TextUtils.isEmpty(presenter.getTopicId())) {
                new ShareDialog(mContext, ShareConfig.SHARE_LOGO, presenter.getShareUrl(),
                        "最美" + presenter.getAreaName(), presenter.getAreaName() + "的美景、美食," + presenter.getAreaName() + "的人和事……").show();
            } else {
                new ShareDialog(mContext, ShareConfig.SHARE_LOGO, presenter.getShareUrl(),
                        "#" + presenter.getTopic().getTitle() + "#话题",
                        "已有" + presenter.getTopic().getPublishcount() + "条动态，好友踊跃参与中，点击查看", 2).show();
            }

        } else if (v.getId() == R.id.container_ll) {
            //更改当前地址
            AppRouter.toSelectArea(this, "put_beauty", "选择地址");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beauty);
        // Registered here and unregistered in onDestroy, so comment events reach
        // getPageListComment only while the page exists.
        EventBusUtils.register(this);
        initPresenter();
        initArea();
        init();
        initRecyclerView();
        initRefreshLayout();
        // startRefresh comes last because its onRefresh callback and the later stopRefreshing need
        // the presenter, adapter and refresh layout already in place.
        refreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void bindTextView(final TextView textView) {
        final com.kcode.bottomlib.BottomDialog dialog = com.kcode.bottomlib.BottomDialog.newInstance("请选择区域", areaNames);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new com.kcode.bottomlib.BottomDialog.OnClickListener() {
            @Override
            public void click(int position) {
                // Index 1, the township choice, gives level 5 - 1 = 4; the refresh then reloads
                // the feed at that level.
                textView.setText(areaNames[position]);
                // first option (village) maps to level 5, last (city) to level 2
                BeautyActivity.this.presenter.setAreaLevel(5 - position);
                refreshLayout.startRefresh();
            }
        });
    }

    @Override
    public void onValueChanged(int value, String language) {

    }
}
