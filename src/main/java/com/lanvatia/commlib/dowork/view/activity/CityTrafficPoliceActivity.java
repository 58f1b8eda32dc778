/*
 * Shows a refreshable, pageable traffic police list while acting as the view for PolicePresenter.
 * onCreate must create the presenter before init, because init asks it for the adapter's items and
 * wires the refresh and load-more callbacks to it; initData then starts the menu, banner and
 * business-type loads. Pull-to-refresh, tab changes and load-more all go through the presenter,
 * which calls refreshView back to stop the spinners and redraw.
 */
package com.lanvatia.commlib.dowork.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.contract2.PoliceContract;
import com.lanvatia.commlib.presenter2.PolicePresenter;
import com.lanvatia.commlib.dowork.adapter.TrafficPoliceAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.NFRcyclerView;

public class CityTrafficPoliceActivity extends BaseActivity implements PoliceContract.CityTrafficPoliceView, TrafficPoliceAdapter.TabSelectListener {
    private PolicePresenter presenter;
    private NFRcyclerView listView;
    private TrafficPoliceAdapter adapter;

    private void init() {
        HeaderView headerView = findViewById(R.id.headerview);
        headerView.setClickListener(this);
        headerView.setTitle("益阳交警");
        headerView.setLeftIcon(R.mipmap.title_back);
        listView = findViewById(R.id.police_rv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                showLoading();
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        // The adapter is built once over the list from buildItems; refreshView only notifies it
        // and never passes a new list.
        adapter = new TrafficPoliceAdapter(this, presenter.buildItems());
        adapter.setTabListener(this);
        listView.setAdapter(adapter);
        // Starts the first refresh, which shows the loading dialog and asks the presenter to
        // refresh.
        listView.refresh();
    }

    @Override
    public void refreshView() {
        listView.refreshComplete();
        listView.loadMoreComplete();
        // Load-more is turned off once the presenter reports no further pages.
        listView.setNoMore(!presenter.hasMore());
        dismissLoadingDialog();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {
        presenter = new PolicePresenter(this);
    }

    @Override
    public void onTabChanged(int index) {
        // The tab index becomes the presenter's type before a full refresh, so the list reloads
        // for the new tab.
        presenter.setType(index);
        showLoading();
        presenter.refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_traffic_pollice);
        initPresenter();
        init();
        initData();
    }

    private void initData() {
        presenter.loadMenus();
        presenter.loadBanners();
        presenter.loadBusinessTypes();
    }
}
