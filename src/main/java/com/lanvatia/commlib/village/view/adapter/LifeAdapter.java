package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.LifeBeans;

import java.util.List;

/**
 * Areas with their clinic count (在线卫生室).
 */
public class LifeAdapter extends BaseAdapter {
    private final Context context;
    private List<LifeBeans.LifeBean> items;

    public LifeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LifeBeans.LifeBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_life_statics, parent, false);
        }
        LifeBeans.LifeBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_district)).setText(item.areaname);
        ((TextView) convertView.findViewById(R.id.tv_total)).setText(String.valueOf(item.count));
        return convertView;
    }
}
