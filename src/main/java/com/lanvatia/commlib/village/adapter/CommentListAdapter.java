package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.CmsCommentList;

import java.util.List;

/**
 * The comments on an article: who wrote each and what; a tap on one reports its position.
 */
public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<CmsCommentList.Comment> comments;
    private OnCommentItemClickListener onItemClickListener;

    public interface OnCommentItemClickListener {
        void onItemClick(int position);
    }

    public CommentListAdapter(Context context, List<CmsCommentList.Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setOnItemClickListener(OnCommentItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_village_comment, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CmsCommentList.Comment comment = comments.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_comment_user)).setText(comment.userNick);
        ((TextView) holder.itemView.findViewById(R.id.tv_comment_content)).setText(comment.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }
}
