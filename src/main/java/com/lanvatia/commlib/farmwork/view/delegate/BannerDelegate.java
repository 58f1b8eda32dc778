package com.lanvatia.commlib.farmwork.view.delegate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.commlib.question.model.FarmWorkItemModel;
import com.lanvatia.commlib.question.model.QuestionListBean;
import com.lanvatia.commlib.user.model.VipAccount;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.yicun.model.BannerBean;

import java.util.List;

/**
 * The blocks of the farming page, one row each: banners (1), experts (2), then the answers (3) or
 * the questions (4) under two tabs and a sort label, which the Listener handles.
 */
public class BannerDelegate extends RecyclerView.Adapter<BaseViewHolder> {
    private final Activity activity;
    private final List<FarmWorkItemModel> items;
    private Listener listener;

    public interface Listener {
        void showSortDialog(TextView label);

        /**
         * 0 shows the answers, 1 the questions.
         */
        void updateLastItemType(int type);
    }

    public BannerDelegate(Activity activity, List<FarmWorkItemModel> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.inflate(activity, parent, R.layout.item_farm_block);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FarmWorkItemModel item = items.get(position);
        LinearLayout rows = holder.getView(R.id.ll_rows);
        rows.removeAllViews();
        View tabs = holder.getView(R.id.ll_tabs);
        tabs.setVisibility(item.getItemType() >= 3 ? View.VISIBLE : View.GONE);
        if (item.getItemType() == 1) {
            for (BannerBean banner : item.getBannerUrls()) {
                ImageView image = new ImageView(activity);
                ImageLoader2.loadImage(banner.image, activity, image);
                rows.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 360));
            }
        } else if (item.getItemType() == 2) {
            StringBuilder names = new StringBuilder("农业专家：");
            for (VipAccount.ListBean expert : item.getExperts()) {
                names.append(expert.nickname).append(" ");
            }
            addRow(rows, names.toString(), null);
        } else if (item.getItemType() == 3) {
            for (final AnswerListBean.Answer answer : item.getAnswers()) {
                addRow(rows, answer.textField, v -> QuestionRouter.openAnswerDetail(activity, answer.id));
            }
        } else {
            for (final QuestionListBean.Question question : item.getQuestions()) {
                addRow(rows, question.title, v -> QuestionRouter.openQuestionDetail(activity, question.id));
            }
        }
        holder.getView(R.id.tv_tab_answer).setOnClickListener(v -> listener.updateLastItemType(0));
        holder.getView(R.id.tv_tab_question).setOnClickListener(v -> listener.updateLastItemType(1));
        final TextView sort = holder.getView(R.id.tv_sort);
        sort.setOnClickListener(v -> listener.showSortDialog(sort));
    }

    private void addRow(LinearLayout rows, String text, View.OnClickListener click) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setPadding(24, 16, 24, 16);
        row.setOnClickListener(click);
        rows.addView(row);
    }

    /**
     * A row holding one banner carousel (item_farmwork_banner_delagate).
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public com.youth.banner.Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }
    }
}
