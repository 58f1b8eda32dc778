/*
 * Shows the latest messages in a RecyclerView; MessageCenterPresenter owns the message list and
 * paging. The adapter is given presenter.getMessages(), so it displays the presenter's own list.
 * The presenter calls back showZone after a page loads and showZonePage after a deletion. A
 * LoadMoreWrapper wraps the adapter; load-more starts disabled and is switched on or off by
 * hasNextPage after each load.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.main.mvp.adapter.HomeMsgAdapter;
import com.lanvatia.commlib.mvp.contract.ZoneContract;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.widget.AlertDialogHelper;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;

/**
 * 最新消息
 */

public class HomeMsgListActivity extends BaseActivity implements ZoneContract.FollowView {

    private HomeMsgAdapter adapter;
    private LoadMoreAdapter loadMoreWrapper;
    /**
     * Created first in init because the adapter is built from presenter.getMessages().
     */
    private MessageCenterPresenter presenter;
    private TextView emptyText; //空页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_msg_list);
        init();
    }

    private void init() {
        presenter = new MessageCenterPresenter(this);
        emptyText = findViewById(R.id.empty_tv);
        HeaderView header = findViewById(R.id.header_view);
        header.setLeftIcon(R.mipmap.title_back);
        header.setTitle("最新消息");
        header.setOnHeaderClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeMsgAdapter(mContext, R.layout.item_home_msg_list, presenter.getMessages());
        recyclerView.setAdapter(adapter);

        // Load-more starts disabled, so the footer cannot request a page before the first showZone
        // enables it through hasNextPage.
        loadMoreWrapper = LoadMoreWrapper
                .with(adapter)
                .setLoadMoreEnabled(false)
                .setShowNoMoreEnabled(true)
                .setFooterView(R.layout.view_footer_load_more)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled eventLoadMore) {
                        // Asks the presenter for the next page only while the flag is set.
                        if (eventLoadMore.getLoadMoreEnabled()) presenter.loadZone();

                    }
                })
                .into(recyclerView);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, final int position) {
                // On confirmation the deletion goes through the presenter with the tapped
                // position; the row is removed later, in showZonePage.
                AlertDialogHelper.confirm(mContext, "是否删除本条消息",
                        "确认", "取消", new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                presenter.loadZonePage(position);
                            }
                        }).show();
                return false;
            }
        });

        presenter.loadZone();
    }

    /**
     * Animates the removal of one row; RecyclerView expects the presenter's list to have already
     * lost that item when this is called.
     */
    @Override
    public void showZonePage(int position) {
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Shows the empty text when the presenter's list has no items, sets load-more from
     * hasNextPage, and redraws every row.
     */
    @Override
    public void showZone() {
        if (presenter.getMessages().isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        loadMoreWrapper.setLoadMoreEnabled(presenter.hasNextPage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the left header button is handled here, and it closes the screen.
        if (id == R.id.txt_header_left) {
            finish();
        }
    }
}
