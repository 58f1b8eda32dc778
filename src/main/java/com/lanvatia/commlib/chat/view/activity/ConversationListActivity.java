/*
 * Lists chat conversations in a RecyclerView, with ConversationPresenter supplying the data
 * through the ConversationListView contract. The adapter is built on the presenter's conversation
 * list. The presenter calls refreshConversations after loading, and that method toggles the empty
 * view and redraws the list. Loading is started on every onResume and again from the empty view's
 * tap, and the presenter is released in onDestroy.
 */
package com.lanvatia.commlib.chat.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.model.Conversation;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.message.contract.ConversationListContract;
import com.lanvatia.commlib.message.presenter.ConversationPresenter;
import com.lanvatia.commlib.message.view.adapter.ConversationListAdapter;
import com.lanvatia.commlib.footprint.ChatNavigator;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.common.adapter.SingleTypeAdapter;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

public class ConversationListActivity extends BaseActivity implements ConversationListContract.ConversationListView {

    /**
     * Left empty; the presenter is instead created in initView, which onCreate calls.
     */
    @Override
    public void initPresenter() {

    }

    private ConversationListAdapter listAdapter;
    private ConversationPresenter presenter;
    private NFEmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conversation_list);
        initView();
    }

    private void initView() {
        // Must come before the adapter, which is built from the presenter's conversation list.
        presenter = new ConversationPresenter(this);
        listAdapter = new ConversationListAdapter(this, R.layout.item_conversationlist, presenter.getConversations());
        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Looks up the tapped row by adapter position in the presenter's list, which
                // assumes both hold the same order.
                ChatNavigator.getInstance()
                        .openChat(mContext, presenter.getConversations().get(position).getTargetId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        emptyView = findViewById(R.id.empty_layout);
        // Tapping the empty view shows loading and reloads; refreshConversations later dismisses
        // that dialog.
        emptyView.setEmptyOnclickListner(new NFEmptyView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(int type) {
                showLoading();
                presenter.reload();
            }
        });
        HeaderView headerView = findViewById(R.id.header_view);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle("会话列表");
        headerView.setClickListener(this);


        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
    }


    @Override
    public void refreshConversations() {
        dismissLoadingDialog();
        // An empty list shows the empty view with its type set to 0. Either way the adapter is
        // notified, so stale rows are cleared.
        if (presenter.getConversations().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmprtyText("暂无会话~");
            emptyView.setEmptyType(0);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public SingleTypeAdapter<Conversation> getAdapter() {
        return listAdapter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so the list reflects chats
        // changed elsewhere.
        presenter.loadConversations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the view is gone.
        presenter.onDestroy();
    }
}
