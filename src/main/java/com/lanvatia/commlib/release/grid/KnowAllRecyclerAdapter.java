package com.lanvatia.commlib.release.grid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.knowall.model.KnowAll;

import java.util.List;

/**
 * 百事通 posts in a RecyclerView; a tap opens the post (and remembers it, as KnowAllAdapter does).
 */
public class KnowAllRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Activity activity;
    private final List<KnowAll> list;
    private final int layoutId;
    private KnowAll opened;

    public KnowAllRecyclerAdapter(Activity activity, List<KnowAll> list, int layoutId) {
        this.activity = activity;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * Opens the post (BSTDetailsActivity) with its text as the category shows it.
     */
    static KnowAll openDetail(Activity activity, KnowAll knowAll) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.knowall.view.activity.BSTDetailsActivity").putExtra("id", knowAll.id));
        return knowAll;
    }

    static void bind(View view, KnowAll knowAll) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(knowAll.userNick == null ? "" : knowAll.userNick);
        ((TextView) view.findViewById(R.id.tv_content)).setText(StringUtils.getTypePrefix(knowAll.classify) + (knowAll.kAllContent == null ? "" : knowAll.kAllContent));
        String time = StringUtils.isEmpty(knowAll.timestamp) ? "" : DateUtils.formatTime(Long.parseLong(knowAll.timestamp) * 1000);
        ((TextView) view.findViewById(R.id.tv_time)).setText(time + "  评论 " + knowAll.kCommentCount);
    }

    public void removeDeleted() {
        list.remove(opened);
        notifyDataSetChanged();
    }

    public void updateCommentCount(int count) {
        if (opened != null) {
            opened.kCommentCount += count;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.inflate(activity, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final KnowAll knowAll = list.get(position);
        bind(holder.getItemView(), knowAll);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opened = openDetail(activity, knowAll);
            }
        });
    }
}
