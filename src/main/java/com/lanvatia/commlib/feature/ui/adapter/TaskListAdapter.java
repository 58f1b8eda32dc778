package com.lanvatia.commlib.feature.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.village.model.TaskListBean;

/**
 * The user's tasks (我的任务): what to do in which module, the points it is worth and whether it
 * is done.
 */
public class TaskListAdapter extends BaseAdapter {
    private final Context context;
    private final TaskListBean tasks;

    public TaskListAdapter(Context context, TaskListBean tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.list.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_task, parent, false);
        }
        TaskListBean.ListBean task = tasks.list.get(position);
        ((TextView) convertView.findViewById(R.id.txt_task_name)).setText(task.actionName + task.modelName);
        ((TextView) convertView.findViewById(R.id.txt_task_rule)).setText(task.ruleValue);
        ((TextView) convertView.findViewById(R.id.txt_task_status)).setText(task.taskStatus == 1 ? "已完成" : "去完成");
        return convertView;
    }
}
