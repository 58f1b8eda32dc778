package com.lanvatia.wubacountry.village.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.village.model.LssueBean;

import java.util.List;

/**
 * Issues to put on a meeting: each with its proposer, date, the order it was picked in and whether
 * it is picked.
 */
public class IssueChoiceAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<LssueBean> issues;

    public IssueChoiceAdapter(Activity activity, List<LssueBean> issues) {
        this.activity = activity;
        this.issues = issues;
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
            view = activity.getLayoutInflater().inflate(R.layout.item_issue_choice, parent, false);
        }
        LssueBean issue = issues.get(position);
        ((TextView) view.findViewById(R.id.txt_title)).setText(issue.title);
        ((TextView) view.findViewById(R.id.txt_content)).setText(issue.content);
        ((TextView) view.findViewById(R.id.txt_name)).setText(issue.userName);
        ((TextView) view.findViewById(R.id.txt_time)).setText(issue.time);
        ((TextView) view.findViewById(R.id.txt_process)).setText(issue.process);
        ((ImageView) view.findViewById(R.id.img_select)).setImageResource(issue.select ? R.mipmap.icon_duoxuan_yes : R.mipmap.icon_duoxuan_no);
        return view;
    }
}
