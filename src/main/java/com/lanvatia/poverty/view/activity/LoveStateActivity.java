/*
 * Lists records through a LoveStatePresenter, with a region filter, a tab filter, pull-to-refresh,
 * paging and a sticky header. The presenter holds the query, region level and paging state. The
 * activity forwards each user action to it as resetPaging or loadNextPage followed by loadData.
 * The presenter answers through finishRefresh, finishLoadMore and notifyDataChanged. EventBus
 * events from other screens trigger the same reload.
 */
package com.lanvatia.poverty.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.kcode.bottomlib.BottomDialog;
import com.lanvatia.wubacountry.yicun.model.eventbean.BstDelEvent;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ItemCallback;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.contract.LoveStateContract.LoveStateView;
import com.lanvatia.poverty.presenter.LoveStatePresenter;
import com.lanvatia.poverty.ui.adapter.LoveStateAdapter;
import com.lanvatia.poverty.model.event.PutLoveStateEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/poverty/lovestat")
public class LoveStateActivity extends BaseActivity implements LoveStateView {

    private HeaderView headerView;
    private NFRcyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FrameLayout stickyContainer;
    /**
     * Labels for the region picker. The row chosen in the dialog becomes a level by 4 - index, so
     * this order must match those levels.
     */
    private String areaNames[] = {"本乡镇(街道)", "本县(区)", "本市(本州)"};

    LoveStateAdapter adapter;

    LoveStatePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_poormain);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below stop
        // receiving events once the screen is destroyed.
        EventBusUtils.register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void initView() {
        stickyContainer = findViewById(R.id.fl_container);

        headerView = findViewById(R.id.head_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        // A missing or empty title extra falls back to the default heading.
        String title = getIntent().getStringExtra("title");

        if (StringUtils.isEmpty(title)) {
            headerView.setTitle("爱心驿站");
        } else {
            headerView.setTitle(title);
        }
        headerView.setLeftOnClickListener(this);

        // initPresenter must run first, because initRecyclerView builds the adapter from
        // presenter.getQuery() and starts the first load through the presenter.
        initPresenter();
        initRecyclerView();
    }

    @Subscribe
    public void BstDelEvent(BstDelEvent event) {
        presenter.resetPaging();
        presenter.loadData();
    }

    @Subscribe
    public void PutLoveStateEvent(PutLoveStateEvent event) {
        // Reloads only when the event's type equals the tab type currently queried. An event for
        // another tab, or one with a null or empty type, is ignored.
        if (!StringUtils.isEmpty(event.type)) {
            if (presenter.getQuery().getTabType().equals(event.type)) {
                presenter.resetPaging();
                presenter.loadData();
            }
        }
    }


    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_list);
        adapter = new LoveStateAdapter(this, presenter.getQuery());
        adapter.setOnEmptyClickListener(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int errorCode) {
                recyclerView.refresh();
            }
        });
        adapter.setItemCallback(new ItemCallback() {
            @Override
            public void bindTextView(TextView textView) {
                // Each tap on the adapter's region text opens a new bottom dialog, and the tapped
                // TextView is kept for updating its label.
                BottomDialog dialog = BottomDialog.newInstance("请选择区域", areaNames);
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setListener(new BottomDialog.OnClickListener() {
                    @Override
                    public void click(int position) {
                        // 区域级别：乡镇为4，县为3，市为2
                        int i = 4 - (position);
                        if (i == presenter.getLevel()) {
                            return;
                        }
                        presenter.setLevel(i);
                        // The presenter level, the query label and the tapped TextView are all
                        // updated before reloading from the first page, so they stay in step.
                        presenter.getQuery().setRegionLabel(areaNames[position]);
                        textView.setText(areaNames[position]);
                        presenter.resetPaging();
                        presenter.loadData();
                    }
                });
            }

            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onValueChanged(int position, String content) {
                // content is the newly selected tab type. Reselecting the current one returns
                // early, so no duplicate request is made.
                if (presenter.getQuery().getTabType().equals(content)) {
                    return;
                }
                presenter.getQuery().setTabType(content);
                presenter.resetPaging();
                presenter.loadData();
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.resetPaging();
                recyclerView.setNoMore(false);
                // The mobile number is read again from UserSession on each refresh, so the next
                // request uses the current session value.
                presenter.setMobile(UserSession.getMobile());
                presenter.clearData();
                presenter.loadData();
            }

            @Override
            public void onLoadMore() {
                // When the presenter reports no further page, the footer is switched to its
                // no-more state and no request is made.
                if (presenter.hasMore()) {
                    presenter.loadNextPage();
                    presenter.loadData();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                try {
                    int firstViewPosition = layoutManager.findFirstVisibleItemPosition();
                    // Once position 3 (the fourth item) or a later one is first visible, the
                    // adapter's sticky copy goes into stickyContainer. Scrolling back above it
                    // hides the container again.
                    if (firstViewPosition >= 3) {
                        stickyContainer.setVisibility(View.VISIBLE);
                        adapter.setStickyVisible(true, stickyContainer);
                    } else {
                        stickyContainer.setVisibility(View.GONE);
                        adapter.setStickyVisible(false, stickyContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The first load repeats the refresh steps, except for setNoMore and the refresh
        // animation.
        presenter.setMobile(UserSession.getMobile());
        presenter.clearData();
        presenter.loadData();
    }

    @Override
    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void notifyDataChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        recyclerView.refreshComplete();
    }


    @Override
    public void initPresenter() {
        presenter = new LoveStatePresenter(this);
    }
}
