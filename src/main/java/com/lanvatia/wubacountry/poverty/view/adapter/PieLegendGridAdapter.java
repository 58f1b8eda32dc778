package com.lanvatia.wubacountry.poverty.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A chart's legend as a grid: each label with its share, in its slice's colour (type: which chart).
 */
public class PieLegendGridAdapter extends PieLegendListAdapter {
    private final List<String> colors;

    public PieLegendGridAdapter(Activity activity, List<String> percents, List<String> labels, List<String> colors, int type) {
        super(activity, labels, percents, percents);
        this.colors = colors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setPadding(20, 10, 20, 10);
        view.setText(labels.get(position) + " " + percents.get(position));
        view.setTextColor(Color.parseColor(colors.get(position)));
        return view;
    }
}
