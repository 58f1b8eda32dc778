package com.lanvatia.commlib.dowork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.dowork.model.WorkSchedule;

import java.util.List;

/**
 * The stages of an affair (查看进度): each stage's name, its times, its result and what was done.
 */
public class WorkScheduleAdapter extends BaseAdapter {
    private final Context context;
    private final List<WorkSchedule> schedules;

    public WorkScheduleAdapter(Context context, List<WorkSchedule> schedules) {
        this.context = context;
        this.schedules = schedules;
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_work_schedule, parent, false);
        }
        WorkSchedule schedule = schedules.get(position);
        ((TextView) convertView.findViewById(R.id.txt_finish_name)).setText(schedule.finishName);
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(schedule.startTime);
        ((TextView) convertView.findViewById(R.id.txt_result)).setText("N".equals(schedule.dealResults) ? "不通过" : "通过");
        ((TextView) convertView.findViewById(R.id.txt_explain)).setText(schedule.recordsProcess + schedule.dealExplain);
        return convertView;
    }
}
