package com.lanvatia.commlib.feature.home.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ImageLoader2;

/**
 * One post of a followed user: the author, the text and the first picture.
 */
public class FriendHolder extends RecyclerView.ViewHolder {
    private final BaseActivity activity;
    private final ImageView avatarView, coverView;
    private final TextView nameView, contentView, timeView;

    public static FriendHolder create(BaseActivity activity, ViewGroup parent, LoadingCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_friend, parent, false);
        return new FriendHolder(activity, view);
    }

    public FriendHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        avatarView = itemView.findViewById(R.id.img_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        contentView = itemView.findViewById(R.id.tv_content);
        timeView = itemView.findViewById(R.id.tv_time);
        coverView = itemView.findViewById(R.id.image);
    }

    public void bind(FriendListBean bean, int position, boolean showTag) {
        ImageLoader2.loadImage(bean.userAvatar, activity, avatarView);
        nameView.setText(bean.userNick);
        contentView.setText(bean.getNoTopicContent());
        timeView.setText(bean.addtime);
        ImageLoader2.loadImage(bean.getFirstImgUrl(), activity, coverView);
    }

    /**
     * What a row asks of the list that shows it.
     */
    public interface LoadingCallback {
        void removeFriendByUserId(String userId);

        void remove(int position);

        void showLoading();

        void dismissLoading();
    }
}
