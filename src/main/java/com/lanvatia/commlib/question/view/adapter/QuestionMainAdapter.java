package com.lanvatia.commlib.question.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * The answers of the question home for the category picked, under a row of the category's best
 * answerers (达人) when there are any. An empty list shows why (nothing, or a failed load to
 * tap for a reload).
 */
public class QuestionMainAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ANSWER = 0;
    private static final int TYPE_DAREN = 1;
    private static final int TYPE_EMPTY = 2;
    private final Activity activity;
    private final List<AnswerListBean.Answer> answers;
    private NFEmptyView.OnEmptyClickListener reloadListener;
    private String category;
    private boolean showDaren;
    private DarenList darenList;
    private int emptyState = -1;

    public QuestionMainAdapter(Activity activity, List<AnswerListBean.Answer> answers) {
        this.activity = activity;
        this.answers = answers;
    }

    public void setOnReloadListener(NFEmptyView.OnEmptyClickListener listener) {
        this.reloadListener = listener;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setShowDaren(boolean showDaren) {
        this.showDaren = showDaren;
    }

    public void setDarenList(DarenList darenList) {
        this.darenList = darenList;
    }

    /**
     * 0 nothing to show, 1 the load failed.
     */
    public void setEmptyState(int state) {
        this.emptyState = state;
        notifyDataSetChanged();
    }

    private int headCount() {
        return showDaren && darenList != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headCount() + (answers.isEmpty() && emptyState >= 0 ? 1 : answers.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headCount()) {
            return TYPE_DAREN;
        }
        return answers.isEmpty() ? TYPE_EMPTY : TYPE_ANSWER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            NFEmptyView emptyView = new NFEmptyView(activity);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return BaseViewHolder.fromView(activity, emptyView);
        }
        return BaseViewHolder.inflate(activity, parent, viewType == TYPE_DAREN ? R.layout.item_qa_user : R.layout.item_qa_answer);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            ((NFEmptyView) holder.getItemView()).setEmptyType(emptyState);
            ((NFEmptyView) holder.getItemView()).setEmptyOnclickListner(reloadListener);
        } else if (type == TYPE_DAREN) {
            StringBuilder names = new StringBuilder("答人：");
            for (DarenList.Item item : darenList.list) {
                names.append(item.usernick).append(" ");
            }
            holder.setText(R.id.tv_name, names.toString());
        } else {
            final AnswerListBean.Answer answer = answers.get(position - headCount());
            holder.setText(R.id.tv_title, answer.questionTitle == null ? "" : answer.questionTitle);
            holder.setText(R.id.tv_content, answer.textField == null ? "" : answer.textField);
            holder.setText(R.id.tv_name, answer.userNick == null ? "" : answer.userNick);
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionRouter.openAnswerDetail(activity, answer.id);
                }
            });
        }
    }
}
