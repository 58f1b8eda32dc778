/*
 * Backs a grid of map category labels, one ResultBean name per cell, with one cell highlighted.
 * setItems copies the given list and setSelectedIndex moves the highlight; both refresh the grid.
 * The selected cell gets the selected background and white text, and every other cell gets the
 * default background and dark text.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class MapTypeGridAdapter extends BaseAdapter {
    private List<ResultBean> items = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first cell is highlighted until changed; an index outside the list
     * highlights nothing.
     */
    private int selectedIndex;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setItems(List<ResultBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public MapTypeGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not survive a setItems call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and both selection branches below set the
        // background and text color explicitly.
        View view = View.inflate(context, R.layout.item_map_gv,
                null);
        TextView mgv = view.findViewById(R.id.item_grid_tv);
        mgv.setText(items.get(position).name);

        if (selectedIndex == position) {
            mgv.setBackground(context.getResources().getDrawable(R.drawable.shape_item_bg_selected));
            mgv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            mgv.setBackground(context.getResources().getDrawable(R.drawable.shape_item_bg_def));
            mgv.setTextColor(context.getResources().getColor(R.color.colorTextDark));
        }
        return view;
    }

}
