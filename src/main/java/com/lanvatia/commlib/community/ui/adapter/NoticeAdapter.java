package com.lanvatia.commlib.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.DateUtils;

import java.util.List;

/**
 * Notices (通知公告) of an area: title, text and time; a tap opens the notice.
 */
public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<FriendListBean> notices;

    public NoticeAdapter(Context context, List<FriendListBean> notices, String themeAlias) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FriendListBean notice = notices.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(notice.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(notice.textField);
        ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(notice.timestamp == null ? "" : DateUtils.formatTime(Long.parseLong(notice.timestamp) * 1000));
        holder.itemView.setOnClickListener(v -> AppRouter.openFriendDetail(notice.id));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
}
