package com.lanvatia.poverty.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.village.model.RemarkListBean;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.poverty.R;

import java.util.List;

/**
 * Remarks on a record: who wrote it (and whom a reply answers), the text and when.
 */
public class RemarkAdapter extends BaseAdapter {
    private final Context context;
    private final List<RemarkListBean.Remark> remarks;

    public RemarkAdapter(Context context, List<RemarkListBean.Remark> remarks) {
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
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_poverty_remark, parent, false);
        RemarkListBean.Remark remark = remarks.get(position);
        String name = remark.usernick;
        if (remark.userB != null && remark.userB.usernick != null) {
            name += " 回复 " + remark.userB.usernick;
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_content)).setText(remark.content);
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils.formatTimestamp("" + remark.addtime));
        return view;
    }
}
