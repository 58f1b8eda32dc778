package com.lanvatia.commlib.footprint.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.Favor;

import java.util.List;

/**
 * The gift-ledger categories of the record form: icon and name, the selected one marked.
 */
public class FavorTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<Favor> favors;
    private final int layoutId;

    public FavorTypeAdapter(Context context, List<Favor> favors, int layoutId) {
        this.context = context;
        this.favors = favors;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return favors.size();
    }

    @Override
    public Object getItem(int position) {
        return favors.get(position);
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
        Favor favor = favors.get(position);
        ((ImageView) convertView.findViewById(R.id.img_favor_icon)).setImageResource(favor.isSelect ? favor.pressIcon : favor.normalIcon);
        TextView name = convertView.findViewById(R.id.txt_favor_name);
        name.setText(favor.fName);
        name.setSelected(favor.isSelect);
        return convertView;
    }
}
