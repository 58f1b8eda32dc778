/*
 * Shows per-category task statistics (category name, finished count, rule count and finish rate)
 * using the same item_life_statics row layout as the per-area list. setItems supplies the list and
 * getView reads each entry through getItem. Rows are recycled with a CategoryStatsHolder stored in
 * the row's tag. The context is cast to Activity to get its layout inflater, so it must be one.
 */
package com.lanvatia.commlib.village.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.TaskCategoryBeans;

import java.util.List;

/**
 * 任务分类
 */
public class TaskCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<TaskCategoryBeans.TaskCategoryBean> items;

    /**
     * No list is set yet, so getCount returns 0 until setItems is called.
     */
    public TaskCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the four text views once and attaches the holder to the row so recycled rows can
     * find it.
     */
    private void initHolder(CategoryStatsHolder holder, View v) {
        holder.districtView = v.findViewById(R.id.tv_district);
        holder.totalView = v.findViewById(R.id.tv_total);
        holder.uploadView = v.findViewById(R.id.tv_upload);
        holder.percentView = v.findViewById(R.id.tv_finished_percent);
        v.setTag(holder);
    }

    /**
     * Does not notify; the caller must call notifyDataSetChanged after replacing the list.
     */
    public void setItems(List<TaskCategoryBeans.TaskCategoryBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null only when no list is set, in which case getCount is 0 and getView is never called.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryStatsHolder holder = null;
        View view;
        if (convertView == null) {
            holder = new CategoryStatsHolder();
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_life_statics, null);
            initHolder(holder, view);
        } else {
            holder = (CategoryStatsHolder) convertView.getTag();
            view = convertView;
        }

        // The cast relies on the list holding only TaskCategoryBean entries.
        TaskCategoryBeans.TaskCategoryBean item = (TaskCategoryBeans.TaskCategoryBean) getItem(position);
        holder.districtView.setText(item.name);
        // The numeric count is turned into text by string concatenation.
        holder.uploadView.setText(item.finishSize + "");
        // Either branch ends with ruleSize as decimal text: 0 shows "0" and 8 shows "8".
        if (item.ruleSize != 0) {
            holder.totalView.setText(item.ruleSize + "");
        } else {
            holder.totalView.setText("0");
        }
        holder.percentView.setText(item.finishRate);

        return view;
    }

    static class CategoryStatsHolder {
        TextView districtView;
        TextView totalView;
        TextView uploadView;
        TextView percentView;
    }
}
