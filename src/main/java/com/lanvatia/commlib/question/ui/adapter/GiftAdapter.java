package com.lanvatia.commlib.question.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.AnswerDetail;

import java.util.List;

/**
 * The gifts an answer got, each with how many.
 */
public class GiftAdapter extends BaseAdapter {
    private final Context context;
    private final List<AnswerDetail.GiftListBean> list;

    public GiftAdapter(Context context, List<AnswerDetail.GiftListBean> gifts) {
        this.context = context;
        this.list = gifts;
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
        AnswerDetail.GiftListBean item = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText("礼物 ×" + item.giftNum);
        return view;
    }
}
