package com.lanvatia.commlib.branch.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.model.Friend;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * The members of a group as a grid of avatars with names, in the given item layout; or the posts
 * of a theme (e.g. 先锋论坛 "xianfengluntan") as a feed.
 */
public class FriendAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<?> friends;
    private final int layoutId;
    private String themeAlias;

    public FriendAdapter(Activity activity, List<Friend> friends, int layoutId) {
        this.activity = activity;
        this.friends = friends;
        this.layoutId = layoutId;
    }

    public FriendAdapter(Activity activity, List<FriendListBean> posts, String themeAlias) {
        this.activity = activity;
        this.friends = posts;
        this.layoutId = R.layout.item_theme_post;
        this.themeAlias = themeAlias;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false);
        if (friends.get(position) instanceof FriendListBean) {
            FriendListBean post = (FriendListBean) friends.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(post.userNick);
            ((TextView) view.findViewById(R.id.tv_content)).setText(post.textField);
            ((TextView) view.findViewById(R.id.tv_time)).setText(post.addtime);
            view.setOnClickListener(v -> AppRouter.openFriendDetail(post.id));
            return view;
        }
        Friend friend = (Friend) friends.get(position);
        ImageView avatar = view.findViewById(R.id.iv_avatar);
        if (StringUtils.isEmpty(friend.getAvatar())) {
            avatar.setImageResource(R.mipmap.default_face_man);
        } else {
            ImageLoader2.loadImage(friend.getAvatar(), activity, avatar);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(friend.getUsername());
        return view;
    }
}
