package com.lanvatia.commlib.question.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.QuestionListBean;

import java.util.List;

/**
 * Other questions of the same category; the row shows the title.
 */
public class RelatedQuestionAdapter extends BaseAdapter {
    private final Context context;
    private final List<QuestionListBean.Question> list;

    public RelatedQuestionAdapter(Context context, QuestionListBean bean) {
        this.context = context;
        this.list = bean.list;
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
        QuestionListBean.Question item = list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.title);
        return view;
    }
}
