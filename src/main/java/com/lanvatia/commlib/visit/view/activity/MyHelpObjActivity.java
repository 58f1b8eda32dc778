/*
 * Lists the user's paired help targets with pull-to-refresh and an empty placeholder, and opens a
 * page for adding more. The presenter is built on this activity, and the adapter is built on the
 * list the presenter hands out. loadScanResult is where the screen catches up after a load
 * finishes. The activity is registered on the event bus from onCreate to onDestroy, so an unbind
 * event triggers a reload.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.adapter.RecomeListAdapter;
import com.lanvatia.commlib.visit.contract.ScanContract;
import com.lanvatia.commlib.visit.model.UnBindEvent;
import com.lanvatia.commlib.visit.presenter.PoorRecomeListPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的结对
 */
public class MyHelpObjActivity extends BaseActivity implements ScanContract.Presenter {
    private RecomeListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private PoorRecomeListPresenter presenter;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_help_obj);
        EventBusUtils.register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. It shows the spinner before asking the
     * presenter to reload, and loadScanResult turns the spinner off again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentSuccess(UnBindEvent event) {
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setTitle("我的结对");
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);
        findViewById(R.id.add_tv).setOnClickListener(this);
        emptyLayout = findViewById(R.id.empty_ll);
        presenter = new PoorRecomeListPresenter(this);
        // The adapter holds the list object returned by getPoorList, and loadScanResult only calls
        // notifyDataSetChanged. Rows therefore reach the screen only through that list object.
        adapter = new RecomeListAdapter(this, presenter.getPoorList());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        presenter.refresh();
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
    public void loadScanResult() {//加载完数据
        // The placeholder is toggled after every finished load: shown for zero rows, hidden as
        // soon as a later refresh returns one or more.
        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_header_left) {
            finish();
        } else if (view.getId() == R.id.add_tv) {
            Intent intent = new Intent(this, HelpObjsActivity.class);
            // The areaCode extra this activity was opened with is passed on unchanged; if it was
            // absent, null is put.
            intent.putExtra("areaCode", getIntent().getStringExtra("areaCode"));
            startActivity(intent);
        }
    }
}
