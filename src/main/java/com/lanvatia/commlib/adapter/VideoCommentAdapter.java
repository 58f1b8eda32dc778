/*
 * Shows video comments as single-text rows styled by each comment's type. onBindViewHolder picks a
 * cycling color by position, renders plain text for types 0 and 2 or a colored reply line for type
 * 1 built by buildCommentText. Types 0 and 1 get a click listener that opens the reply screen
 * unless the reply user is the signed-in user. setComments swaps the list reference and refreshes
 * every row.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ItemVideoComment;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.span.SpanTextBuilder;
import com.lanvatia.nflib.widget.span.item.SpanText;

import java.util.List;

public class VideoCommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ItemVideoComment> comments;
    /**
     * The rows cycle through these three colors, indexed by position modulo 3.
     */
    private static final int[] TEXT_COLORS = {0xFF42BEFF, 0xFFF856D3, 0xFFFFEC00};

    public VideoCommentAdapter(Context context, List<ItemVideoComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Appends userA, a white "回复" label and "userB : content", with both name parts in the row's
     * color. If building a span throws, the exception is printed and whatever was appended so far
     * is still built and returned.
     */
    private SpannableStringBuilder buildCommentText(SpanTextBuilder stringBuilder, ItemVideoComment item, int position) {
        try {
            stringBuilder
                    .append(new SpanText(item.getUserA()).setTextColor(pickColor(position)))
                    .append(new SpanText("回复").setTextColor(Color.WHITE))
                    .append(new SpanText(item.getUserB() + " : " + item.getContent()).setTextColor(pickColor(position)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.build();
    }

    /**
     * position must be non-negative. Adapter positions always are.
     */
    private int pickColor(int position) {
        // Example: position 4 gives 4 % 3 = 1, the second color; positions 0, 3 and 6 share the
        // first.
        return TEXT_COLORS[position % 3];
    }

    /**
     * Keeps the given reference without copying; a null list would make getItemCount throw.
     */
    public void setComments(List<ItemVideoComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Requires comments to be non-null.
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CommentViewHolder.
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        ItemVideoComment comment = comments.get(position);
        // Type 0 is a plain comment and opens a reply on click. Type 1 is a reply rendered with
        // colored spans and also opens a reply. Type 2 is plain text and clears any listener.
        switch (comment.getCommentType()) {
            // Any type other than 0, 1 or 2 leaves the row's previous text and listener in place.
            case 0:
                viewHolder.contentText.setTextColor(pickColor(position));
                viewHolder.contentText.setText(comments.get(position).getContent());
                viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking does nothing when the reply user id equals the session's user
                        // id; getReplyUserId must be non-null here.
                        if (comment.getReplyUserId().equals(UserSession.getUserId())) {
                            return;
                        }
                        AppRouter.openCommentReply(comment.getId(), comment.getThemeAlias(), comment.getUserId(),
                                comment.getUserA(), comment.getReplyMentionId(), comment.getReplyUserId(),
                                comment.getAreacode());

                    }
                });
                break;
            case 1:
                // A fresh builder per bind keeps spans from earlier binds out of this row's text.
                SpanTextBuilder stringBuilder = new SpanTextBuilder(BaseApplication.getInstance(),
                        viewHolder.contentText);
                viewHolder.contentText.setText(buildCommentText(stringBuilder, comment, position));
                viewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (comment.getReplyUserId().equals(UserSession.getUserId())) {
                            return;
                        }
                        AppRouter.openCommentReply(comment.getId(), comment.getThemeAlias(), comment.getUserId(),
                                comment.getUserA(), comment.getReplyMentionId(), comment.getReplyUserId(),
                                comment.getAreacode());
                    }
                });
                break;
            case 2:
                viewHolder.contentText.setTextColor(pickColor(position));
                viewHolder.contentText.setText(comments.get(position).getContent());
                // Clearing the listener stops a recycled row from keeping a reply action set by an
                // earlier type 0 or 1 bind.
                viewHolder.contentText.setOnClickListener(null);
                break;
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * A static nested holder that caches the single TextView, so binds skip the lookup.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;

        public CommentViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.tv_item_comment);
        }
    }
}
