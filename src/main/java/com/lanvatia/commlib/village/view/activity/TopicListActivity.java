/*
 * Displays a paged, pull-to-refresh list of topics whose data and paging live in a TopicPresenter,
 * with a menu to filter by area and tabs to switch categories. The presenter is created first
 * because the adapter is built on presenter.getList(). The presenter calls onLoadFinished after
 * each load. Area choices, tab changes, empty-view taps and TopicListRefreshEvent posts all end in
 * recyclerView.refresh(), while load-more asks the presenter for the next page. The activity
 * registers on the event bus in init and unregisters in onDestroy.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.eventbean.TopicListRefreshEvent;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.village.contract.TopicView;
import com.lanvatia.commlib.topic.presenter.TopicPresenter;
import com.lanvatia.commlib.village.adapter.TopicListAdapter;
import com.lanvatia.commlib.village.adapter.TopicMenuDelegate;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：话题列表
 */
public class TopicListActivity extends BaseActivity implements TopicView.LoadCallback, TopicMenuDelegate.TopicTabListener {

    private TopicPresenter presenter;
    private NFRcyclerView recyclerView;
    private TopicListAdapter adapter;
    /**
     * Labels for the area menu, ordered from village up to city. The picked index also sets the
     * area level in showAreaDialog.
     */
    private String[] areas = new String[]{"本村(社区)", "本乡镇(街道)", "本县(区)", "本市(本州)"};
    NFEmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topic_list);
        // initPresenter runs before init because the adapter needs the presenter's list. loadData
        // comes last so the first result finds the views ready.
        initPresenter();
        init();
        presenter.loadData();
    }

    private void init() {
        EventBusUtils.register(this);
        HeaderView heardView = findViewById(R.id.head_view);
        heardView.setTitle("全部话题");
        heardView.setLeftIcon(R.mipmap.title_back);
        heardView.setClickListener(this);

        //空布局
        emptyView = findViewById(R.id.nfempty);
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int code) {
                // onLoadFinished sets empty type 2 when the first page is empty; a tap then opens
                // the topic page with an empty argument. Any other type retries by refreshing.
                if (code == 2) {
                    AppRouter.openTopicPage(mContext, "");
                } else {
                    recyclerView.refresh();
                }
            }
        });

        recyclerView = findViewById(R.id.topic_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows.
        recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, 1));
        adapter = new TopicListAdapter(this, presenter.getList());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Adapter position 0 is not a topic, which is also why onLoadFinished treats one
                // item as empty. It is ignored, and position p maps to list index p - 1.
                if (position == 0) {
                    return;
                }
                QuestionRouter.openTopicDetail(TopicListActivity.this, presenter.getList().get(position - 1).id);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        adapter.setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });
        adapter.setTabListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging before loading, whereas load-more calls loadData alone
                // to continue from the presenter's current page.
                presenter.resetPage();
                presenter.loadData();
            }

            @Override
            public void onLoadMore() {
                presenter.loadData();
            }
        });
    }

    private void showAreaDialog() {
        BottomDialog dialog = BottomDialog.newInstance("请选择区域", areas);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setListener(new BottomDialog.OnClickListener() {
            @Override
            public void click(int pos) {
                // Menu index pos maps to level 5 - pos of the session's area id: pos 0 (本村) asks
                // for level 5 and pos 3 (本市) for level 2. The label and derived code go to the
                // presenter, then the list refreshes.
                String code = StringUtils.getAreaCodeByLevel(UserSession.getAreaId(), 5 - pos);
                presenter.setArea(areas[pos], code);
                recyclerView.refresh();
            }
        });
    }

    @Override
    public void onTabSelected(int tag) {
        presenter.setTab(tag);
        recyclerView.refresh();
    }

    @Override
    public void onLoadFinished(int page) {
        // Both loading states are ended because either a refresh or a load-more may have started
        // this load. setNoMore follows presenter.hasMore().
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        recyclerView.setNoMore(!presenter.hasMore());
        adapter.notifyDataSetChanged();
        // On page 0, an adapter with at most one item, only the leading row, counts as empty and
        // shows the empty view with type 2; otherwise the view is hidden. Later pages only set
        // type 1 and leave the view's visibility as it was.
        if (page == 0) {
            if (adapter.getItemCount() <= 1) {
                emptyView.setEmptyType(2);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setEmptyType(1);
        }
    }


    @Override
    public void initPresenter() {
        presenter = new TopicPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Delivered on the main thread, so touching the RecyclerView here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refesh(TopicListRefreshEvent event) {
        recyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
