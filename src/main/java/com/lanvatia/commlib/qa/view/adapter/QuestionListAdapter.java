package com.lanvatia.commlib.qa.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * Questions with their answer count; a tap opens the question. An empty list shows why
 * (nothing, or a failed load to tap for a retry).
 */
public class QuestionListAdapter extends EmptyListAdapter<QuestionListBean.Question> {
    private int emptyType = NFEmptyView.TYPE_EMPTY;
    private NFEmptyView.OnEmptyClickListener retryListener;

    public QuestionListAdapter(Context context, List<QuestionListBean.Question> questions) {
        super(context, questions, R.layout.item_qa_question);
    }

    public void setOnEmptyRetryListener(NFEmptyView.OnEmptyClickListener listener) {
        this.retryListener = listener;
    }

    public void setEmptyType(int type) {
        this.emptyType = type;
        setShowEmpty(true);
    }

    @Override
    protected View createEmptyView(ViewGroup parent) {
        NFEmptyView view = new NFEmptyView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void bindEmptyView(View view) {
        ((NFEmptyView) view).setEmptyType(emptyType);
        ((NFEmptyView) view).setEmptyOnclickListner(retryListener);
    }

    @Override
    protected void bind(BaseViewHolder holder, QuestionListBean.Question question) {
        holder.setText(R.id.tv_title, question.title == null ? "" : question.title);
        holder.setText(R.id.tv_count, (question.answernum == null ? "0" : question.answernum) + "个回答");
    }

    @Override
    protected void onItemClick(QuestionListBean.Question question) {
        QuestionRouter.openQuestionDetail((Activity) context, question.id);
    }
}
