package com.lanvatia.commlib.feature.home.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.FriendActions;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.utils.ValidUtils;

/**
 * One post of a followed user: the author, the text and the first picture; a tap opens the post,
 * its menu holds the post's actions.
 */
public class FriendHolder extends RecyclerView.ViewHolder {
    private final BaseActivity activity;
    private final LoadingCallback callback;
    private final ImageView avatarView, coverView, menuView;
    private final TextView nameView, contentView, timeView;

    public static FriendHolder create(BaseActivity activity, ViewGroup parent, LoadingCallback callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_friend, parent, false);
        return new FriendHolder(activity, view, callback);
    }

    public FriendHolder(BaseActivity activity, View itemView, LoadingCallback callback) {
        super(itemView);
        this.activity = activity;
        this.callback = callback;
        avatarView = itemView.findViewById(R.id.img_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        contentView = itemView.findViewById(R.id.tv_content);
        timeView = itemView.findViewById(R.id.tv_time);
        coverView = itemView.findViewById(R.id.image);
        menuView = itemView.findViewById(R.id.menu_img);
    }

    public void bind(FriendListBean bean, int position, boolean showTag) {
        ImageLoader2.loadImage(bean.userAvatar, activity, avatarView);
        nameView.setText(bean.userNick);
        contentView.setText(bean.getNoTopicContent());
        timeView.setText(bean.addtime);
        ImageLoader2.loadImage(bean.getFirstImgUrl(), activity, coverView);
        itemView.setOnClickListener(v -> AppRouter.openFriendDetail(bean.id));
        menuView.setOnClickListener(v -> showActions(activity, bean, position, callback));
    }

    /**
     * The post's actions (FriendActions' menu). position indexes the list's posts: a deleted or
     * hidden post leaves by it once the server agrees (the loading shown meanwhile), a blocked
     * author's posts leave by the author.
     */
    public static void showActions(BaseActivity activity, FriendListBean bean, int position, LoadingCallback callback) {
        FriendActions.showMenu(activity, bean, (action, item) -> {
            switch (action) {
                case FriendActions.TIP_OFF:
                    FriendActions.report(activity, bean);
                    break;
                case FriendActions.FOLLOW:
                    FriendActions.follow(bean);
                    break;
                case FriendActions.UNFOLLOW:
                    FriendActions.unfollow(bean);
                    break;
                case FriendActions.BLOCK:
                    FriendActions.showShieldDialog(activity, () -> {
                        ValidUtils.saveBlockedUser(bean.userId, bean.userNick, bean.headimg);
                        callback.removeFriendByUserId(bean.userId);
                    });
                    break;
                case FriendActions.SHIELD:
                case FriendActions.DELETE:
                    callback.showLoading();
                    NetCallback removed = new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject data, String msg, int id) {
                            callback.dismissLoading();
                            if (code == 0) {
                                callback.remove(position);
                            }
                            ToastUtils.show(code != 0 ? msg : action == FriendActions.DELETE ? "删除成功" : "屏蔽成功");
                        }
                    };
                    if (action == FriendActions.DELETE) {
                        FriendActions.delete(activity, bean, removed);
                    } else {
                        FriendActions.shield(activity, bean, removed);
                    }
                    break;
            }
        });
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
