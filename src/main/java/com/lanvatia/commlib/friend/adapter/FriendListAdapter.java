/*
 * Shows a list of FriendListBean items in a RecyclerView, creating rows through ListViewHolders
 * and binding each row to the bean at its position. The adapter registers itself as the rows'
 * ItemListener.
 */
package com.lanvatia.commlib.friend.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter implements ListViewHolders.ItemListener {

    /**
     * Kept as the caller's own list, not a copy, so changes to it show up after the usual
     * RecyclerView notify call.
     */
    List<FriendListBean> friends;
    Context context;

    public FriendListAdapter(Context context, List<FriendListBean> friends){
        this.context = context;
        this.friends = friends;
    }
    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each row is bound with its position and the flag true; the cast relies on
        // onCreateViewHolder always producing ListViewHolders.
        FriendListBean bean = friends.get(position);
        ((ListViewHolders)viewHolder).bind(bean,position,true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // context is cast to Activity, so the adapter must be built with an Activity rather than
        // an application context.
        return ListViewHolders.create((Activity) context, viewGroup,this);
    }

    @Override
    public void remove(int pos) {

    }

    @Override
    public void onPostAction(String postId) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
