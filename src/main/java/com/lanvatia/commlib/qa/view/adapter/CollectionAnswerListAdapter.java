package com.lanvatia.commlib.qa.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.CollectionAnswerListBean;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;

import java.util.List;

/**
 * The answers the user collected; a tap opens the answer.
 */
public class CollectionAnswerListAdapter extends EmptyListAdapter<CollectionAnswerListBean.Circle> {

    public CollectionAnswerListAdapter(Context context, List<CollectionAnswerListBean.Circle> circles) {
        super(context, circles, R.layout.item_qa_answer);
    }

    @Override
    protected void bind(BaseViewHolder holder, CollectionAnswerListBean.Circle circle) {
        holder.setText(R.id.tv_title, circle.title == null ? "" : circle.title);
        holder.setText(R.id.tv_content, circle.textField == null ? "" : circle.textField);
        holder.setText(R.id.tv_name, circle.userNick == null ? "" : circle.userNick);
    }

    @Override
    protected void onItemClick(CollectionAnswerListBean.Circle circle) {
        QuestionRouter.openAnswerDetail((Activity) context, circle.circleid);
    }
}
