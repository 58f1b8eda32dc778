/*
 * Lists the households paired with the user, with paging, search filters and an empty-state view.
 * HelpObjPresenter is created from the intent in onCreate before init, because init hands the
 * presenter's lists to HelpSearchAdapter. The presenter loads pages and calls submitSign, which
 * syncs the empty view, the load-more footer and the rows. EventBus events for a target change or
 * a search trigger reload, and an unbind event only redraws. Registration spans onCreate to
 * onDestroy.
 */
package com.lanvatia.commlib.visit.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.visit.adapter.HelpSearchAdapter;
import com.lanvatia.commlib.visit.contract.SignContract;
import com.lanvatia.commlib.visit.model.HelpSearchEvent;
import com.lanvatia.commlib.visit.model.HelpTargetChangeEvent;
import com.lanvatia.commlib.visit.model.UnBindEvent;
import com.lanvatia.commlib.visit.presenter.HelpObjPresenter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.widget.HeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 结对群众户列表
 */
public class HelpObjsActivity extends BaseActivity implements SignContract.Presenter {

    private HelpObjPresenter presenter;
    private HelpSearchAdapter adapter;
    private LoadMoreAdapter loadMoreWrapper;
    private LinearLayout emptyLayout;

    /**
     * A changed help target invalidates the current pages, so loading restarts from the first
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataChange(HelpTargetChangeEvent event) {
        presenter.reload();
    }

    /**
     * Runs after the presenter loads data. A total of 0 shows the empty layout and anything else
     * hides it. Paging stays enabled only while hasMore() is true, and then the rows are redrawn.
     */
    @Override
    public void submitSign() {
        adapter.setSelectedPosition(presenter.getTotal());
        if (presenter.getTotal() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMore());
        adapter.notifyDataSetChanged();
    }

    protected void init() {
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("结对群众户");
        headerView.setClickListener(this);
        RecyclerView listView = findViewById(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpSearchAdapter(this, presenter.getPoorList(),presenter.getHistory());
        listView.setAdapter(adapter);
        emptyLayout = findViewById(R.id.empty_ll);
        presenter.reload();

        // The footer starts disabled and submitSign turns it on once the presenter reports more
        // pages, so nothing is fetched before the first load.
        loadMoreWrapper = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setLoadMoreEnabled(false)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // The enabled flag is checked again here so a disabled footer fires no
                        // request.
                        if (enabled.getLoadMoreEnabled()) {
                            presenter.refresh();
                        }
                    }
                })
                .into(listView);
    }

    /**
     * The keyboard is hidden before the search runs. The area level and key are stored as the
     * filter, and then the list reloads with that filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(HelpSearchEvent event) {
        hideKeyboard();
        presenter.setFilter(event.areaLevel, event.key);
        presenter.reload();
    }

    /**
     * 解绑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(UnBindEvent value) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_header_left) {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_objs);
        EventBusUtils.register(this);
        // Created before init, since init reads getPoorList() and getHistory() from it.
        presenter = new HelpObjPresenter(this,this.getIntent());
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
