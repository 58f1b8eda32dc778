package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.FriendListBean;

import java.util.List;

/**
 * The comments under a post: who wrote each and what.
 */
public class CommentListAdapter extends BaseAdapter {
    private final Context context;
    private final List<FriendListBean.CommentListBean> comments;

    public CommentListAdapter(Context context, List<FriendListBean.CommentListBean> comments, String themeAlias, FriendListBean post) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_village_comment, parent, false);
        }
        FriendListBean.CommentListBean comment = comments.get(position);
        ((TextView) convertView.findViewById(R.id.tv_comment_user)).setText(comment.userNick);
        ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.content);
        return convertView;
    }
}
