package com.lanvatia.poverty.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.poverty.R;
import com.lanvatia.wubacountry.poverty.model.PovertyRecordInfo;

import java.util.List;

/**
 * Help records: the helper and unit (showHelper), the kind and text, the household helped
 * (showPoverty) and when.
 */
public class PovertyRecordAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PovertyRecordInfo.ListBean> records;
    private final boolean showHelper, showPoverty;

    public PovertyRecordAdapter(Activity activity, List<PovertyRecordInfo.ListBean> records) {
        this(activity, records, true, true);
    }

    public PovertyRecordAdapter(Activity activity, List<PovertyRecordInfo.ListBean> records, boolean showHelper, boolean showPoverty) {
        this.activity = activity;
        this.records = records;
        this.showHelper = showHelper;
        this.showPoverty = showPoverty;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_poor_main_record, parent, false);
        PovertyRecordInfo.ListBean record = records.get(position);
        String name = showHelper ? StringUtils.clean(record.cadrename) + " " + StringUtils.clean(record.orgname) : "";
        if (showPoverty && !StringUtils.isEmpty(record.name)) {
            name += " 帮扶: " + record.name;
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(name.trim());
        ((TextView) view.findViewById(R.id.tv_content)).setText(StringUtils.formatLabel(record.infotypename) + record.content);
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils.formatTime(record.addtime, "yyyy-MM-dd"));
        return view;
    }
}
