package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.Nation;

import java.util.List;

/**
 * Named options (asset types and states, columns) in the given row layout.
 */
public class AssetSupportAdapter extends BaseAdapter {
    private final Context context;
    private final List<Nation> items;
    private final int layoutId;

    public AssetSupportAdapter(Context context, List<Nation> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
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
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(items.get(position).name);
        return convertView;
    }
}
