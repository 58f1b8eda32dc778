package com.lanvatia.commlib.feature.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyTaskBean;
import com.lanvatia.nflib.common.AppRouter;

import java.util.List;

/**
 * The branch tasks of one state; an unfinished task (state 1) can be applied for as done.
 */
public class TaskListAdapter extends BaseAdapter {
    private final Context context;
    private final List<PartyTaskBean.TaskListBean> tasks;
    private final int status;

    public TaskListAdapter(Context context, List<PartyTaskBean.TaskListBean> tasks, int status) {
        this.context = context;
        this.tasks = tasks;
        this.status = status;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_party_task, parent, false);
        final PartyTaskBean.TaskListBean task = tasks.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(task.name);
        ((TextView) view.findViewById(R.id.tv_content)).setText(task.description);
        TextView apply = view.findViewById(R.id.tv_count);
        apply.setText(status == 1 ? "申请完成" : "");
        apply.setOnClickListener(status != 1 ? null : v -> AppRouter.start(AppRouter.intent("com.lanvatia.commlib.party.view.activity.PutApplyActivity")
                .putExtra("ApplyId", task.id).putExtra("ApplyName", task.name)));
        return view;
    }
}
