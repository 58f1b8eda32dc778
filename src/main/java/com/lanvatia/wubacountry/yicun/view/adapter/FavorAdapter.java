package com.lanvatia.wubacountry.yicun.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ChartColorUtil;
import com.lanvatia.wubacountry.yicun.model.FavorDetailed;

import java.util.List;

/**
 * Gift-ledger records: category colour, remark, date and amount.
 */
public class FavorAdapter extends BaseAdapter {
    private final Context context;
    private final List<FavorDetailed> favors;

    public FavorAdapter(Context context, List<FavorDetailed> favors) {
        this.context = context;
        this.favors = favors;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favor, parent, false);
        }
        FavorDetailed favor = favors.get(position);
        ((ImageView) convertView.findViewById(R.id.img_favor_icon)).setImageResource(ChartColorUtil.getColor(favor.favortype));
        ((TextView) convertView.findViewById(R.id.txt_favor_name)).setText(favor.remark);
        ((TextView) convertView.findViewById(R.id.txt_favor_time)).setText(favor.favortime);
        ((TextView) convertView.findViewById(R.id.txt_favor_money)).setText(String.valueOf(favor.money));
        return convertView;
    }
}
