package com.lanvatia.commlib.release.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.knowall.model.BSTDetailsBean;

/**
 * A 百事通 post on top (author, time, text, phone, reads, comment and like counts), then its
 * comments, or its likes when showComment is off. detail.num counts the rows.
 */
public class BstDetailAdapter extends BaseAdapter {
    private final Activity activity;
    private final BSTDetailsBean detail;
    public boolean showComment = true;

    public BstDetailAdapter(Activity activity, BSTDetailsBean detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        return detail.num;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? detail : showComment ? detail.item.get(position - 1) : detail.item1.get(position - 1);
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
            name.setText(detail.name + (detail.isV ? "  " + detail.Vname : ""));
            content.setText(detail.content + "\n" + detail.tel);
            time.setText(detail.time + "  浏览 " + detail.brow + "  评论 " + detail.comment + "  点赞 " + detail.fabulous);
        } else if (showComment) {
            BSTDetailsBean.Item item = detail.item.get(position - 1);
            name.setText(item.itemName);
            content.setText(item.itemContent);
            time.setText(item.itemTime);
        } else {
            name.setText(detail.item1.get(position - 1).itemName);
        }
        return view;
    }
}
