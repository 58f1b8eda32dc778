/*
 * Shows per-area task statistics (area name, finished count, rule count and finish rate) in rows
 * of item_life_statics. Items arrive through setItems, getView reads them back through getItem,
 * and rows are recycled with a TaskStatsHolder kept in each row's tag. The context must be an
 * Activity because its layout inflater is used.
 */
package com.lanvatia.commlib.village.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.TaskBeans;

import java.util.List;

/**
 * 任务
 */
public class TaskAdapter extends BaseAdapter {

    private Context context;
    private List<TaskBeans.TaskBean> items;

    /**
     * The list starts null, so the adapter shows no rows until setItems is called.
     */
    public TaskAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches the four text views and attaches the holder to the row, where recycled rows later
     * find it.
     */
    private void initHolder(TaskStatsHolder holder, View v) {
        holder.districtView = v.findViewById(R.id.tv_district);
        holder.totalView = v.findViewById(R.id.tv_total);
        holder.uploadView = v.findViewById(R.id.tv_upload);
        holder.percentView = v.findViewById(R.id.tv_finished_percent);
        v.setTag(holder);
    }

    /**
     * Only stores the list; the caller must call notifyDataSetChanged for the rows to update.
     */
    public void setItems(List<TaskBeans.TaskBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; getCount is 0 in that case, so getView is not reached.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskStatsHolder holder = null;
        View view;
        if (convertView == null) {
            holder = new TaskStatsHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_life_statics, null);
            initHolder(holder, view);
        } else {
            holder = (TaskStatsHolder) convertView.getTag();
            view = convertView;
        }
        TaskBeans.TaskBean item = (TaskBeans.TaskBean) getItem(position);
        holder.districtView.setText(item.areaname);
        // String concatenation turns the numeric field into its decimal text.
        holder.uploadView.setText(item.finishSize+"");
        // Both branches give the decimal text of ruleSize: 0 shows "0" and 12 shows "12".
        if(item.ruleSize !=0){
            holder.totalView.setText(item.ruleSize+"");
        }else{
            holder.totalView.setText("0");
        }
        holder.percentView.setText(item.finishRate);

        return view;
    }

    static class TaskStatsHolder {
        TextView districtView;
        TextView totalView;
        TextView uploadView;
        TextView percentView;
    }
}
