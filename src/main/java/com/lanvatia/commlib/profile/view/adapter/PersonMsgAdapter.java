package com.lanvatia.commlib.profile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * Messages left on a user's board: who wrote, what and when.
 */
public class PersonMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int layoutId;
    private final List<FriendListBean.CommentListBean> messages;

    public PersonMsgAdapter(Context context, int layoutId, List<FriendListBean.CommentListBean> messages) {
        this.context = context;
        this.layoutId = layoutId;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendListBean.CommentListBean message = messages.get(position);
        ImageLoader2.loadImage(context, message.userAvatar, (ImageView) holder.itemView.findViewById(R.id.iv_msg_head));
        ((TextView) holder.itemView.findViewById(R.id.tv_msg_name)).setText(StringUtils.isEmpty(message.userNick) ? message.username : message.userNick);
        ((TextView) holder.itemView.findViewById(R.id.tv_msg_content)).setText(message.content);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
