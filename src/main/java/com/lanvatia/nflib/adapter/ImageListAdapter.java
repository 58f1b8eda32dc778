/*
 * Renders ItemBean entries as icon-and-name rows or grid cells in an AdapterView, and isGrid picks
 * the layout at construction. getView reuses tagged views. It prefers the item's drawable resource
 * id and falls back to loading its icon string through ImageLoader2.
 */
package com.lanvatia.nflib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.ItemBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private List<ItemBean> items;
    private boolean grid = false;
    private LayoutInflater inflater;

    public ImageListAdapter(Context context, List<ItemBean> items, boolean isGrid) {
        this.context = context;
        this.items = items;
        grid = isGrid;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // items is not null-checked, so the list must be supplied non-null.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views are expected to carry the ViewHolder tag set below, and both layouts must
        // contain iv_icon and tv_name.
        if (convertView == null) {
            holder = new ViewHolder();
            if (grid)
                convertView = inflater.inflate(R.layout.item_grid_img, null);
            else
                convertView = inflater.inflate(R.layout.item_list_img, null);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            holder.name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ItemBean nfPlantItem = items.get(position);
        int iconRes = nfPlantItem.getIcon();
        // 0 means no resource id. If the icon string is then empty too, nothing is loaded and the
        // recycled ImageView keeps its last image.
        if (iconRes == 0) {
            String img = nfPlantItem.getIcStr();
            if (!StringUtils.isEmpty(img)) {
                ImageLoader2.loadIcon(img, context, holder.icon);
            }
        } else {
            holder.icon.setImageResource(iconRes);
        }
        holder.name.setText(nfPlantItem.getName());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so items cannot be looked up through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
