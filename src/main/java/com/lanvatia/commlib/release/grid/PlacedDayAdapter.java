package com.lanvatia.commlib.release.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.knowall.model.PlacedDayBean;

import java.util.List;

/**
 * The pin lengths to pick from, the one picked highlighted.
 */
public class PlacedDayAdapter extends BaseAdapter {
    private final Context context;
    private final List<PlacedDayBean> list;

    public PlacedDayAdapter(Context context, List<PlacedDayBean> list) {
        this.context = context;
        this.list = list;
    }

    public List<PlacedDayBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_car_label, null);
        TextView label = view.findViewById(R.id.tv_label);
        PlacedDayBean day = list.get(position);
        label.setText(day.day + "天");
        label.setBackgroundResource(day.isSelect ? R.drawable.nf_orange_bg : R.drawable.nf_white_bg_grary_border);
        return view;
    }
}
