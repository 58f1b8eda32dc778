package com.lanvatia.commlib.event.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.model.ActivitySignInfo;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * A list of categories, each with its icon and name.
 */
public class CategoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<ActivitySignInfo> items;

    public CategoryAdapter(Context context, List<ActivitySignInfo> items) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        }
        ActivitySignInfo item = items.get(position);
        ImageLoader2.loadImage(item.icStr, context, (ImageView) convertView.findViewById(R.id.img_category));
        ((TextView) convertView.findViewById(R.id.txt_category_name)).setText(item.name);
        return convertView;
    }
}
