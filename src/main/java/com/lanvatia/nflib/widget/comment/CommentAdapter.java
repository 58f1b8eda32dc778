package com.lanvatia.nflib.widget.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.nflib.common.listener.ItemClickListener;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

/**
 * The comments of a post, one line each: "name：text" (a reply names whom it answers).
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<? extends FriendListBean.CommentListBean> comments;
    private final String themeAlias;
    private ItemClickListener itemClickListener;

    public CommentAdapter(Context context, List<? extends FriendListBean.CommentListBean> comments, String themeAlias) {
        this.context = context;
        this.comments = comments;
        this.themeAlias = themeAlias;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        FriendListBean.CommentListBean comment = comments.get(position);
        String name = comment.userNick;
        if (comment.userB != null && comment.userB.userNick != null && comment.userB.userNick.length() > 0) {
            name = name + " 回复 " + comment.userB.userNick;
        }
        textView.setText(name + "：" + comment.content);
        textView.setOnClickListener(itemClickListener == null ? null : v -> itemClickListener.onItemClick(position));
        return textView;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
