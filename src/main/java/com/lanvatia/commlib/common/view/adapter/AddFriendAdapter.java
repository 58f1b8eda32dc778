package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.FriendModel;

import java.util.List;

/**
 * My contacts who could be friends: a user can be followed, a number without a user invited.
 */
public class AddFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int layoutId;
    private final List<FriendModel> friends;
    private OnFriendActionListener listener;

    public interface OnFriendActionListener {
        void onAddFriend(FriendModel item);

        void onInviteFriend(FriendModel item);
    }

    public AddFriendAdapter(Context context, int layoutId, List<FriendModel> friends) {
        this.context = context;
        this.layoutId = layoutId;
        this.friends = friends;
    }

    public void setFriendActionListener(OnFriendActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FriendModel friend = friends.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_friend_name)).setText(friend.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_friend_mobile)).setText(friend.getMobile());
        TextView action = holder.itemView.findViewById(R.id.tv_friend_action);
        boolean isUser = friend.getMemberid() != null && !friend.getMemberid().isEmpty();
        if (isUser) {
            action.setText(friend.getIsFollow() == 1 ? "已关注" : "关注");
            action.setEnabled(friend.getIsFollow() != 1);
            action.setOnClickListener(v -> listener.onAddFriend(friend));
        } else {
            action.setText(friend.getIsInvite() == 1 ? "已邀请" : "邀请");
            action.setEnabled(friend.getIsInvite() != 1);
            action.setOnClickListener(v -> listener.onInviteFriend(friend));
        }
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }
}
