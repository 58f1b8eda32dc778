package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The village affairs entries (村务): an icon over a name each.
 */
public class VillageGridAdapter extends BaseAdapter {
    private final List<BaseTitleGridBean> items;
    private final Context context;

    public VillageGridAdapter(List<BaseTitleGridBean> items, Context context) {
        this.items = items;
        this.context = context;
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
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        BaseTitleGridBean item = items.get(position);
        ImageView icon = view.findViewById(R.id.iv_icon);
        if (item.icon != 0) {
            icon.setImageResource(item.icon);
        } else {
            ImageLoader2.loadImage(item.iconUrl, context, icon);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.TitleName);
        return view;
    }
}
