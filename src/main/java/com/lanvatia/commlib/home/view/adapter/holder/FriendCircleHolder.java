package com.lanvatia.commlib.home.view.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.feature.home.adapter.holder.FriendHolder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

/**
 * A post of the feed (动态): who posted it, when, its label and text; a tap opens the post, its menu
 * holds the post's actions (as FriendHolder's).
 */
public class FriendCircleHolder extends RecyclerView.ViewHolder implements FriendHolder.LoadingCallback {
    private final BaseActivity activity;
    private final OnItemActionListener listener;
    private final ImageView avatarView, menuView;
    private final TextView nameView;
    private final TextView timeView;
    private final TextView labelView;
    private final TextView contentView;

    /**
     * What the list does when a post is removed (deleted, or its author blocked).
     */
    public interface OnItemActionListener {
        void remove(int position);

        void onRemoveByUserId(String userid);

        void showLoading();

        void dismissLoading();
    }

    private FriendCircleHolder(BaseActivity activity, View itemView, OnItemActionListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
        menuView = itemView.findViewById(R.id.menu_img);
        avatarView = itemView.findViewById(R.id.iv_friend_avatar);
        nameView = itemView.findViewById(R.id.tv_friend_name);
        timeView = itemView.findViewById(R.id.tv_friend_time);
        labelView = itemView.findViewById(R.id.tv_friend_label);
        contentView = itemView.findViewById(R.id.tv_friend_content);
    }

    public static FriendCircleHolder create(BaseActivity activity, ViewGroup parent, OnItemActionListener listener) {
        return new FriendCircleHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_friend_circle, parent, false), listener);
    }

    /**
     * showAllLabelTitle: the post's label is shown (the feed of all columns).
     */
    public void bind(final FriendListBean bean, int position, boolean showAllLabelTitle) {
        nameView.setText(StringUtils.isEmpty(bean.userNick) ? bean.username : bean.userNick);
        timeView.setText(bean.addtime);
        contentView.setText(bean.textField);
        ImageLoader2.loadImage(StringUtils.isEmpty(bean.userAvatar) ? bean.headimg : bean.userAvatar, itemView.getContext(), avatarView);
        if (showAllLabelTitle && bean.lableList != null && !bean.lableList.isEmpty()) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(bean.lableList.get(0).lableName);
        } else {
            labelView.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openFriendDetail(bean.id);
            }
        });
        // a list that takes no removals (no listener) offers no actions
        menuView.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        menuView.setOnClickListener(v -> FriendHolder.showActions(activity, bean, position, this));
    }

    @Override
    public void removeFriendByUserId(String userId) {
        listener.onRemoveByUserId(userId);
    }

    @Override
    public void remove(int position) {
        listener.remove(position);
    }

    @Override
    public void showLoading() {
        listener.showLoading();
    }

    @Override
    public void dismissLoading() {
        listener.dismissLoading();
    }
}
