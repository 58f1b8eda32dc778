package com.lanvatia.commlib.dowork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.dowork.model.DoworkDetailsBean;

import java.util.List;

/**
 * The affairs done in one area: the item, the applicant, when and its state.
 */
public class DoworkDetailsAdapter extends BaseAdapter {
    private final Context context;
    private final List<DoworkDetailsBean> details;

    public DoworkDetailsAdapter(Context context, List<DoworkDetailsBean> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dowork_details, parent, false);
        }
        DoworkDetailsBean detail = details.get(position);
        ((TextView) convertView.findViewById(R.id.txt_items_name)).setText(detail.itemsname);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(detail.name);
        ((TextView) convertView.findViewById(R.id.txt_status)).setText(detail.statusname);
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(detail.starttime);
        return convertView;
    }
}
