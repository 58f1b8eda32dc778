package com.lanvatia.wubacountry.poverty.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A chart's legend as a list: each label with its value and share.
 */
public class PieLegendListAdapter extends BaseAdapter {
    protected final Activity activity;
    protected final List<String> labels, values, percents;

    public PieLegendListAdapter(Activity activity, List<String> labels, List<String> values, List<String> percents) {
        this.activity = activity;
        this.labels = labels;
        this.values = values;
        this.percents = percents;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setPadding(20, 10, 20, 10);
        view.setText(labels.get(position) + "  " + values.get(position) + "  " + percents.get(position));
        return view;
    }
}
