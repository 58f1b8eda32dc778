package com.lanvatia.wubacountry.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yicun.model.CollectionItemBean;

import java.util.List;

/**
 * My collections (我的收藏): who posted the collected post and its text.
 */
public class CollectionAdapter extends BaseAdapter {
    private final Context context;
    private final List<CollectionItemBean.ListBean> items;

    public CollectionAdapter(Context context, List<CollectionItemBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        CollectionItemBean.ListBean.CircleBean circle = items.get(position).circle;
        ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(circle == null ? "" : circle.userNick);
        ((TextView) convertView.findViewById(R.id.tv_message_time)).setText("");
        ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(circle == null ? "" : circle.textField);
        return convertView;
    }
}
