/*
 * Shows the members behind one attendance statistic. The list comes from a ClockDetailPresenter
 * that is built from this screen's intent. onCreate sets the layout and then calls init. init
 * wires the header, the list and a load-more footer, and last of all asks the presenter to load.
 * refreshData is this screen's ClockStatisticsView method. It copies the presenter's paging flag
 * and summary text onto the screen, redraws the list and toggles the empty view. The adapter and
 * the click handler both work from presenter.getMemberList(), so that list is the one source of
 * rows.
 */
package com.lanvatia.commlib.signclock.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.clock.contract.ClockStatisticsContract.ClockStatisticsView;
import com.lanvatia.commlib.clock.presenter.ClockDetailPresenter;
import com.lanvatia.commlib.signclock.view.adapter.ClockDetailAdapter;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

public class ClockStatisticsDetailActivity extends BaseActivity implements ClockStatisticsView {
    private ClockDetailPresenter presenter;
    private TextView infoText;
    private NFEmptyView emptyView;
    private LoadMoreAdapter loadMoreWrapper;
    private ClockDetailAdapter adapter;

    /**
     * Left empty because the presenter is created in init, after the layout exists and with the
     * intent passed in.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void refreshData() {
        // Load-more stays switched on only while the presenter reports further pages, so the
        // footer stops asking once the last page has arrived.
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasMore());
        infoText.setText(presenter.getInfoText());
        adapter.notifyDataSetChanged();
        // The count is read after notifyDataSetChanged, so the empty view reflects the data that
        // was just loaded; type 0 is passed as the empty style.
        if (adapter.getItemCount() == 0) {
            emptyView.setEmptyType(0);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void init() {
        // The presenter has to be created before the adapter below, because the adapter is handed
        // presenter.getMemberList().
        presenter = new ClockDetailPresenter(this, getIntent());

        HeaderView headerView = findViewById(R.id.header_view);
        String title = getIntent().getStringExtra("title");
        headerView.setTitle(title);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setClickListener(this);

        infoText = findViewById(R.id.info_tv);

        emptyView = findViewById(R.id.empty_view);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter holds the presenter's member list and the click handler indexes the same
        // list by adapter position, so the two must stay in the same order.
        adapter = new ClockDetailAdapter(this, R.layout.item_clock_statistics_detail, presenter.getMemberList());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parentView, RecyclerView.ViewHolder viewHolder, int position) {
                presenter.openMemberDetail(ClockStatisticsDetailActivity.this,
                        presenter.getMemberList().get(position));
            }

            @Override
            public boolean onItemLongClick(View parentView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        // The wrapper starts with load-more disabled, so nothing can page before the first
        // refreshData turns it on from presenter.hasMore().
        loadMoreWrapper = LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.view_footer_load_more)
                .setShowNoMoreEnabled(false)
                .setLoadMoreEnabled(false)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled holder) {
                        // The flag is checked again here so a footer bound after paging was
                        // switched off does not start another request.
                        if (holder.getLoadMoreEnabled()) {
                            presenter.loadMore();
                        }
                    }
                })
                .into(recyclerView);
        // Loading runs last, once every view that refreshData touches has been found and assigned.
        presenter.loadData();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; the header's left arrow then closes the screen.
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.txt_header_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clock_statistics_detail);

        init();
    }
}
