package com.lanvatia.wubacountry.yicun.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.MessageCenterDetailInfo;

import java.util.List;

/**
 * Messages of one kind (系统通知, 办事进程...): title, time and text.
 */
public class MessageCenterDetailAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageCenterDetailInfo.ListBean> messages;

    public MessageCenterDetailAdapter(Context context, List<MessageCenterDetailInfo.ListBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
        }
        MessageCenterDetailInfo.ListBean message = messages.get(position);
        ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(message.title);
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(message.addtime);
        ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(message.messagebody);
        return convertView;
    }
}
