/*
 * Shows a list of ResultBean entries as name labels for a ListView or GridView, reusing row views
 * through a tagged holder. getCount and getItem tolerate a null or empty list.
 */
package com.lanvatia.wubacountry.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.wubacountry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市
 */

public class HotCityAdapter extends BaseAdapter {
    public List<ResultBean> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public HotCityAdapter(Context context, List<ResultBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of indexing when the list is null or empty.
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are not used; every item reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultBean item = items.get(position);
        HotCityViewHolder viewHolder;
        // A recycled view is reused only if it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (HotCityViewHolder) convertView.getTag();
        } else {
            viewHolder = new HotCityViewHolder();
            convertView = inflater.inflate(R.layout.item_hot_city, null);
            viewHolder.nameView = convertView.findViewById(R.id.txt_light_name);
            convertView.setTag(viewHolder);
        }

        viewHolder.nameView.setText(item.name);
        // Background and text color are reapplied on every bind, so every row looks the same
        // whatever view it was recycled from.
        viewHolder.nameView.setBackgroundResource(R.drawable.background_line_solidwhite);
        viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.nf_orange));
        return convertView;
    }

    class HotCityViewHolder {
        public TextView nameView;
    }
}
