package com.lanvatia.wubacountry.village.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.wubacountry.village.model.LssueBean;
import com.lanvatia.wubacountry.R;

import java.util.List;

/**
 * The issues of a meeting, each as title and text in the row layout given.
 */
public class IssueAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<LssueBean> issues;
    private final int layout;

    public IssueAdapter(Activity activity, List<LssueBean> issues, int layout) {
        this.activity = activity;
        this.issues = issues;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return issues.size();
    }

    @Override
    public Object getItem(int position) {
        return issues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.txt_title)).setText((position + 1) + ". " + issues.get(position).title);
        ((TextView) view.findViewById(R.id.txt_content)).setText(issues.get(position).content);
        return view;
    }
}
