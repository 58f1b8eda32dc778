package com.lanvatia.commlib.party.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.partymember.model.IntegralSourceBean;

import java.util.List;

/**
 * Integral sources by name; the selected one is marked.
 */
public class IntegralSourceAdapter extends BaseAdapter {
    private final List<IntegralSourceBean.ListBean> list;
    private final Activity activity;
    private int selectPosition = -1;

    public IntegralSourceAdapter(List<IntegralSourceBean.ListBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_integral_source, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_source_name);
        name.setText(list.get(position).name);
        name.setTextColor(ContextCompat.getColor(activity, position == selectPosition ? R.color.nf_orange : R.color.text9B9E));
        return convertView;
    }
}
