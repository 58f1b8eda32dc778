/*
 * Adapter that shows a user's work items with title, start time and status in a layout resource
 * the caller supplies. Rows reuse recycled views through a ViewHolder kept in the view tag, and
 * the status text picks the status colour.
 */
package com.lanvatia.wubacountry.work.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.wubacountry.dowork.model.UserWork;
import com.lanvatia.wubacountry.R;

import java.util.List;

/**
 * 工作查询Adapter
 *
 */
public class UserWorkAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<UserWork> works;
    /**
     * The supplied layout must contain txt_work_title, txt_work_state and txt_work_time, since
     * getView looks up those ids.
     */
    private int layoutRes;
    public UserWorkAdapter(Activity activity, List<UserWork> works, int layoutRes) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.layoutRes = layoutRes;
        this.works = works;
    }
    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return works.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns null, so callers must read the tapped work from their own list.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;// holder也充当了缓存的功能
        UserWork work = works.get(position);
        if (convertView == null) {// 如果没有缓存视图，就要自己填充一个
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutRes, null);
            holder.titleView = convertView.findViewById(R.id.txt_work_title);
            holder.stateView = convertView.findViewById(R.id.txt_work_state);
            holder.timeView = convertView.findViewById(R.id.txt_work_time);
            convertView.setTag(holder);// 缓存
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(work.itemsname);
        holder.timeView.setText(work.starttime);
        holder.stateView.setText(work.statusname);
        // statusname must not be null. "已通过" is orange, "处理中" is blue and every other value is
        // gray, and the colour is set on every bind so recycled rows do not keep an old colour.
        if(work.statusname.equals("已通过")){
            holder.stateView.setTextColor(ContextCompat.getColor(activity, R.color.nf_orange));
        }else if(work.statusname.equals("处理中")){
            holder.stateView.setTextColor(ContextCompat.getColor(activity, R.color.work_bule));
        }else {
            work.statusname.equals("不通过");
            holder.stateView.setTextColor(ContextCompat.getColor(activity, R.color.mygray));
        }
        return convertView;
    }
    class ViewHolder {
        public TextView titleView;
        public TextView stateView;// 审核状态
        public TextView timeView;
        public TextView extraView;
    }
}
