package com.lanvatia.commlib.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.DarenList;

import java.util.List;

/**
 * The users ranked after the first three, with how many answers each gave.
 */
public class RankListAdapter extends BaseAdapter {
    private final Context context;
    private final List<DarenList.Item> list;

    public RankListAdapter(Context context, List<DarenList.Item> items) {
        this.context = context;
        this.list = items;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_qa_user, null);
        DarenList.Item item = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText((position + 4) + "  " + item.usernick + "  " + item.answernum + "个回答");
        return view;
    }
}
