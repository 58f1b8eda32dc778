package com.lanvatia.wubacountry.yellowpage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.yellowpage.model.ReportBSTBean;

import java.util.List;

/**
 * The kinds a post may be reported as; a tapped label (tagged with its ReportBSTBean) goes to the
 * click listener, the chosen one is marked.
 */
public class LabelAdapter extends BaseAdapter {
    private final Context context;
    private List<ReportBSTBean> labels;
    private View.OnClickListener labelClickListener;

    public LabelAdapter(Context context, List<ReportBSTBean> labels) {
        this.context = context;
        this.labels = labels;
    }

    public void setOnLabelClickListener(View.OnClickListener listener) {
        this.labelClickListener = listener;
    }

    public void setLabels(List<ReportBSTBean> labels) {
        this.labels = labels;
    }

    public List<ReportBSTBean> getLabels() {
        return labels;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report_label, parent, false);
        }
        ReportBSTBean label = labels.get(position);
        TextView name = convertView.findViewById(R.id.txt_light_name);
        name.setText(label.lable);
        name.setSelected(label.isSelect);
        name.setTextColor(context.getResources().getColor(label.isSelect ? R.color.nf_orange : R.color.textgray));
        name.setTag(label);
        name.setOnClickListener(labelClickListener);
        return convertView;
    }
}
