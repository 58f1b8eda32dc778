package com.lanvatia.wubacountry.poverty.view.adapter;

import android.app.Activity;

import java.util.List;

/**
 * The legend grid of a chart with no data (its lists are empty).
 */
public class PieBlankGridAdapter extends PieLegendListAdapter {

    public PieBlankGridAdapter(Activity activity, List<String> labels, List<String> values, List<String> percents) {
        super(activity, labels, values, percents);
    }
}
