package com.lanvatia.commlib.activity.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api2.web.ActivityLinks;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.DetailActivities;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities of the activity zone (type 1 hot, 0 coming, 2 past); a tap opens the activity's
 * page, and a manager can write the summary of a past one.
 */
public class ActivityAdapter extends BaseAdapter {
    private final Activity activity;
    private final int type;
    private final boolean isManager;
    private List<DetailActivities> activities = new ArrayList<>();

    public ActivityAdapter(Activity activity, int type, boolean isManager) {
        this.activity = activity;
        this.type = type;
        this.isManager = isManager;
    }

    public void setData(List<DetailActivities> activities) {
        this.activities = activities;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_zone_activity, parent, false);
        final DetailActivities item = activities.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.subject);
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.starttime);
        ((TextView) view.findViewById(R.id.tv_address)).setText(item.address);
        TextView summary = view.findViewById(R.id.tv_summary);
        summary.setVisibility(isManager && type == 2 ? View.VISIBLE : View.GONE);
        summary.setOnClickListener(v -> AppRouter.start(AppRouter.intent("com.lanvatia.commlib.zone.view.activity.ZoneReportSummaryActivity")
                .putExtra("subjectid", item.id).putExtra("theme", "活动主题").putExtra("themeContent", item.subject)));
        view.setOnClickListener(v -> AppRouter.openPage(ActivityLinks.buildLink(item.id), item.subject));
        return view;
    }
}
