package com.lanvatia.commlib.profile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;

import java.util.List;

/**
 * The newbie guide's shortcuts: one text cell each.
 */
public class GuideGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ItemBean> items;

    public GuideGridAdapter(Context context, List<ItemBean> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guide_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(items.get(position).getName());
        return convertView;
    }
}
