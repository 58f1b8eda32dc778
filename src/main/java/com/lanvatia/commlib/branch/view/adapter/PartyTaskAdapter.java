package com.lanvatia.commlib.branch.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyTaskBean;

import java.util.List;

/**
 * The buckets of the branch's tasks, each with its name, count and first task.
 */
public class PartyTaskAdapter extends BaseAdapter {
    private final Context context;
    private final List<PartyTaskBean> buckets;

    public PartyTaskAdapter(Context context, List<PartyTaskBean> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_party_task, parent, false);
        PartyTaskBean bucket = buckets.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bucket.name);
        ((TextView) view.findViewById(R.id.tv_count)).setText(String.valueOf(bucket.count));
        boolean hasTask = bucket.TaskStatuslists != null && !bucket.TaskStatuslists.isEmpty();
        ((TextView) view.findViewById(R.id.tv_content)).setText(hasTask ? bucket.TaskStatuslists.get(0).name : "");
        return view;
    }
}
