package com.lanvatia.commlib.account.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;

import java.util.List;

/**
 * Messages of one kind (系统通知, 官方...): title, time and text.
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.Holder> {
    private final Context context;
    private final List<MessageCenterDetailInfo.ListBean> messages;

    public MessageCenterAdapter(Context context, List<MessageCenterDetailInfo.ListBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MessageCenterDetailInfo.ListBean message = messages.get(position);
        holder.title.setText(message.title);
        holder.time.setText(message.addtime);
        holder.content.setText(message.messagebody);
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
