package com.lanvatia.commlib.qa.view.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.QuestionDetail;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * A question on top (with a box to search its answers), then its answers; with no answers a tip
 * row says why. A tap on an answer opens it.
 */
public class AnswerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ANSWER = 1;
    private static final int TYPE_TIP = 2;
    private final Activity activity;
    private final AnswerListBean answers;
    private QuestionDetail questionDetail;
    private OnSearchListener onSearchListener;
    private String tip;
    private boolean showTip;
    /**
     * The text shown when the question has no answers, as the server words it.
     */
    public String input;

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public AnswerAdapter(Activity activity, AnswerListBean answers) {
        this.activity = activity;
        this.answers = answers;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    public void setTip(String tip, boolean showTip) {
        this.tip = tip;
        this.showTip = showTip;
    }

    public void setQuestionDetail(QuestionDetail questionDetail) {
        this.questionDetail = questionDetail;
    }

    public QuestionDetail getQuestionDetail() {
        return questionDetail;
    }

    @Override
    public int getItemCount() {
        return 1 + (answers.list.isEmpty() ? 1 : answers.list.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : answers.list.isEmpty() ? TYPE_TIP : TYPE_ANSWER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEAD ? R.layout.item_qa_question_head : viewType == TYPE_TIP ? R.layout.empty_layout : R.layout.item_qa_answer;
        return BaseViewHolder.inflate(activity, parent, layout);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEAD) {
            bindHead(holder);
        } else if (type == TYPE_TIP) {
            holder.setText(R.id.empty_text, !StringUtils.isEmpty(input) && showTip ? input : tip);
        } else {
            final AnswerListBean.Answer answer = answers.list.get(position - 1);
            holder.setText(R.id.tv_title, answer.userNick == null ? "" : answer.userNick);
            holder.setText(R.id.tv_content, answer.textField == null ? "" : answer.textField);
            holder.setText(R.id.tv_name, (answer.praisenum == null ? "0" : answer.praisenum) + "点赞");
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionRouter.openAnswerDetail(activity, answer.id);
                }
            });
        }
    }

    private void bindHead(BaseViewHolder holder) {
        if (questionDetail != null) {
            holder.setText(R.id.tv_title, questionDetail.title == null ? "" : questionDetail.title);
            holder.setText(R.id.tv_content, questionDetail.content == null ? "" : questionDetail.content);
        }
        holder.setText(R.id.tv_count, (answers.total == null ? "0" : answers.total) + "个回答");
        EditText search = holder.getView(R.id.et_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && onSearchListener != null) {
                    onSearchListener.onSearch(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }
}
