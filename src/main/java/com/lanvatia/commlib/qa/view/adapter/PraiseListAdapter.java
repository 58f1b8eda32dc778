package com.lanvatia.commlib.qa.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.PraiseBean;

/**
 * The users who liked a post.
 */
public class PraiseListAdapter extends BaseAdapter {
    private final Context context;
    private final PraiseBean praiseBean;

    public PraiseListAdapter(Context context, PraiseBean praiseBean) {
        this.context = context;
        this.praiseBean = praiseBean;
    }

    @Override
    public int getCount() {
        return praiseBean.list == null ? 0 : praiseBean.list.size();
    }

    @Override
    public Object getItem(int position) {
        return praiseBean.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_qa_user, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(praiseBean.list.get(position).userNick);
        return view;
    }
}
