package com.lanvatia.commlib.remark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.RemarkListBean;

import java.util.List;

/**
 * The comments on a post: who wrote each (and whom a reply answers) and what.
 */
public class RemarkListAdapter extends BaseAdapter {
    private final Context context;
    private final List<RemarkListBean.Remark> remarks;

    public RemarkListAdapter(Context context, List<RemarkListBean.Remark> remarks) {
        this.context = context;
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        return remarks.size();
    }

    @Override
    public Object getItem(int position) {
        return remarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_village_comment, parent, false);
        }
        RemarkListBean.Remark remark = remarks.get(position);
        String user = remark.userB == null ? remark.usernick : remark.usernick + " 回复 " + remark.userB.usernick;
        ((TextView) convertView.findViewById(R.id.tv_comment_user)).setText(user);
        ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(remark.content);
        return convertView;
    }
}
