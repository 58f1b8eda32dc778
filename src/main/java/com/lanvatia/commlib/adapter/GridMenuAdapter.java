package com.lanvatia.commlib.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * A grid of menu entries: the icon (address or resource) over the name.
 */
public class GridMenuAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ItemBean> items;

    public GridMenuAdapter(Activity activity, List<ItemBean> items) {
        this.activity = activity;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_home_item, parent, false);
        }
        ItemBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_grid_title)).setText(item.getName());
        ImageView icon = convertView.findViewById(R.id.iv_grid_icon);
        if (!StringUtils.isEmpty(item.getIcStr())) {
            ImageLoader2.loadImage(item.getIcStr(), activity, icon);
        } else if (item.getIcon() != 0) {
            icon.setImageResource(item.getIcon());
        } else {
            icon.setImageDrawable(null);
        }
        return convertView;
    }
}
