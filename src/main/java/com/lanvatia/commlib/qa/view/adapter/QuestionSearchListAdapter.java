package com.lanvatia.commlib.qa.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.QuestionSearchList;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;

import java.util.List;

/**
 * Questions found by a search; a tap opens the question.
 */
public class QuestionSearchListAdapter extends EmptyListAdapter<QuestionSearchList.Question> {

    public QuestionSearchListAdapter(Context context, List<QuestionSearchList.Question> questions) {
        super(context, questions, R.layout.item_qa_question);
    }

    @Override
    protected void bind(BaseViewHolder holder, QuestionSearchList.Question question) {
        holder.setText(R.id.tv_title, question.title == null ? "" : question.title);
        holder.setText(R.id.tv_count, (question.answernum == null ? "0" : question.answernum) + "个回答");
    }

    @Override
    protected void onItemClick(QuestionSearchList.Question question) {
        QuestionRouter.openQuestionDetail((Activity) context, question.id);
    }
}
