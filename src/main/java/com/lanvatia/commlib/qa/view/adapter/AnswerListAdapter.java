package com.lanvatia.commlib.qa.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;

import java.util.List;

/**
 * Answers with the question they answer; a tap opens the answer.
 */
public class AnswerListAdapter extends EmptyListAdapter<AnswerListBean.Answer> {

    public AnswerListAdapter(Context context, List<AnswerListBean.Answer> answers) {
        super(context, answers, R.layout.item_qa_answer);
    }

    @Override
    protected void bind(BaseViewHolder holder, AnswerListBean.Answer answer) {
        holder.setText(R.id.tv_title, answer.questionTitle == null ? "" : answer.questionTitle);
        holder.setText(R.id.tv_content, answer.textField == null ? "" : answer.textField);
        holder.setText(R.id.tv_name, answer.userNick == null ? "" : answer.userNick);
    }

    @Override
    protected void onItemClick(AnswerListBean.Answer answer) {
        QuestionRouter.openAnswerDetail((Activity) context, answer.id);
    }
}
