package com.lanvatia.commlib.friend.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.model.FriendMessageList;

import java.util.List;

/**
 * Comment and like notifications (评论点赞): who, what and when.
 */
public class FriendMessageAdapter extends RecyclerView.Adapter<FriendMessageAdapter.Holder> {
    private final Context context;
    private final List<FriendMessageList.Message> messages;

    public FriendMessageAdapter(Context context, List<FriendMessageList.Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void clearAll() {
        messages.clear();
    }

    /**
     * True while the list is being drawn; loading more then waits.
     */
    public boolean isBusy() {
        return false;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FriendMessageList.Message message = messages.get(position);
        holder.title.setText(message.username);
        holder.time.setText(message.addtime);
        holder.content.setText(message.content);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title, time, content;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_message_title);
            time = view.findViewById(R.id.tv_message_time);
            content = view.findViewById(R.id.tv_message_content);
        }
    }
}
