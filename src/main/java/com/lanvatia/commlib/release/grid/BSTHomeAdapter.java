package com.lanvatia.commlib.release.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.knowall.model.BSTHomeBean;

/**
 * A user's 百事通 posts under a first row about the user (name and how many posts).
 */
public class BSTHomeAdapter extends BaseAdapter {
    private final Activity activity;
    private final BSTHomeBean homeBean;

    public BSTHomeAdapter(Activity activity, BSTHomeBean homeBean) {
        this.activity = activity;
        this.homeBean = homeBean;
    }

    @Override
    public int getCount() {
        return 1 + (homeBean.list == null ? 0 : homeBean.list.size());
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? homeBean : homeBean.list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(activity, R.layout.know2_all_type2, null);
        TextView name = view.findViewById(R.id.tv_name);
        TextView content = view.findViewById(R.id.tv_content);
        TextView time = view.findViewById(R.id.tv_time);
        if (position == 0) {
            name.setText(homeBean.userNick);
            content.setText("发布 " + homeBean.total + " 条");
            time.setText(homeBean.partnerRegionName == null ? "" : homeBean.partnerRegionName);
        } else {
            BSTHomeBean.ListBean item = homeBean.list.get(position - 1);
            name.setText(StringUtils.getTypePrefix(item.classify));
            content.setText(item.textField);
            time.setText(item.tel == null ? "" : item.tel);
        }
        return view;
    }
}
