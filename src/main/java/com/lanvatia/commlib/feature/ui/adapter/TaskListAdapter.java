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
import com.lanvatia.wubacountry.village.model.TaskListBean;

import java.util.List;

/**
 * The branch tasks of one state; an unfinished task (state 1) can be applied for as done. Or the
 * user's tasks (我的任务): what to do in which module, the points it is worth and whether it is
 * done.
 */
public class TaskListAdapter extends BaseAdapter {
    private final Context context;
    private final List<PartyTaskBean.TaskListBean> tasks;
    private final int status;
    private TaskListBean myTasks;

    public TaskListAdapter(Context context, List<PartyTaskBean.TaskListBean> tasks, int status) {
        this.context = context;
        this.tasks = tasks;
        this.status = status;
    }

    public TaskListAdapter(Context context, TaskListBean myTasks) {
        this(context, null, 0);
        this.myTasks = myTasks;
    }

    @Override
    public int getCount() {
        if (myTasks != null) {
            return myTasks.list.size();
        }
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        if (myTasks != null) {
            return myTasks.list.get(position);
        }
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (myTasks != null) {
            View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_my_task, parent, false);
            TaskListBean.ListBean task = myTasks.list.get(position);
            ((TextView) view.findViewById(R.id.txt_task_name)).setText(task.actionName + task.modelName);
            ((TextView) view.findViewById(R.id.txt_task_rule)).setText(task.ruleValue);
            ((TextView) view.findViewById(R.id.txt_task_status)).setText(task.taskStatus == 1 ? "已完成" : "去完成");
            return view;
        }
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
