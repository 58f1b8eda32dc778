package com.lanvatia.commlib.release.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.knowall.model.BSTDetailsBean;

import java.util.List;

/**
 * The users who liked a 百事通 post.
 */
public class BSTLikeAdapter extends BaseAdapter {
    private final Context context;
    private final List<BSTDetailsBean.Item1> items;

    public BSTLikeAdapter(Context context, List<BSTDetailsBean.Item1> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_qa_user, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(items.get(position).itemName);
        return view;
    }
}
