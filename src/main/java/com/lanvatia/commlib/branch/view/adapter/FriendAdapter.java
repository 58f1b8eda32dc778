package com.lanvatia.commlib.branch.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.chat.model.Friend;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * The members of a group as a grid of avatars with names, in the given item layout.
 */
public class FriendAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Friend> friends;
    private final int layoutId;

    public FriendAdapter(Activity activity, List<Friend> friends, int layoutId) {
        this.activity = activity;
        this.friends = friends;
        this.layoutId = layoutId;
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
        Friend friend = friends.get(position);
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
