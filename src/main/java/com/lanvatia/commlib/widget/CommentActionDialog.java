package com.lanvatia.commlib.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.adapter.CommentListAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;

/**
 * Asks whether to delete the user's own comment (then drops it from the list) or own post (then
 * closes the post's screen).
 */
public class CommentActionDialog {
    private final AlertDialog dialog;

    public CommentActionDialog(final Activity activity, final String commentId, final int position,
                               final List<FriendListBean.CommentListBean> comments, String areacode,
                               final CommentListAdapter adapter) {
        dialog = confirm(activity, "删除这条评论?", () -> NflibApi.deleteRemark(commentId, com.lanvatia.nflib.api2.UserSession.getUserId(), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    comments.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(msg);
                }
            }
        }));
    }

    public CommentActionDialog(final Activity activity, String userId, final FriendListBean post, String themeAlias) {
        dialog = confirm(activity, "删除这条动态?", () -> NflibApi.removeThemeCircle(post.id, themeAlias, new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                if (code == 0) {
                    activity.finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        }));
    }

    private static AlertDialog confirm(Activity activity, String message, Runnable onDelete) {
        return new AlertDialog.Builder(activity).setMessage(message).setNegativeButton("取消", null)
                .setPositiveButton("删除", (d, which) -> onDelete.run()).create();
    }

    public void show() {
        dialog.show();
    }
}
