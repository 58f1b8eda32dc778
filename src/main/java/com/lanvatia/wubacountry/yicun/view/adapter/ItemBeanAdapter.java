package com.lanvatia.wubacountry.yicun.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.wubacountry.R;

import java.util.List;

/**
 * A list of entries with an icon and a name (e.g. 我的发布); grid cells when asGrid.
 */
public class ItemBeanAdapter extends BaseAdapter {
    private final Context context;
    private final List<ItemBean> items;
    private final boolean asGrid;

    public ItemBeanAdapter(Context context, List<ItemBean> items, boolean asGrid) {
        this.context = context;
        this.items = items;
        this.asGrid = asGrid;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_item_bean, parent, false);
            ((android.widget.LinearLayout) convertView).setOrientation(asGrid ? android.widget.LinearLayout.VERTICAL : android.widget.LinearLayout.HORIZONTAL);
        }
        ItemBean item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_item_icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(item.getName());
        return convertView;
    }
}
