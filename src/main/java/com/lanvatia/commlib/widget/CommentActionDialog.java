package com.lanvatia.commlib.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.adapter.CommentListAdapter;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.ToastUtils;

import java.util.List;

/**
 * Actions on a long-pressed item. Given an action number, offers "保存图片" and, when tapped,
 * broadcasts that number as the action for the page that holds the picture. Given a comment or a
 * post of the user's own, asks whether to delete it (then drops the comment from the list, or closes
 * the post's screen).
 */
public class CommentActionDialog extends Dialog {
    private AlertDialog confirmDialog;
    private String content;
    private ActionListener actionListener;

    public interface ActionListener {
        void onDelete();
    }

    /**
     * The actions on one's own comment: delete (reported to the ActionListener) and copy its text.
     */
    public CommentActionDialog(final Context context, boolean canDelete, boolean canReport, boolean canCopy) {
        super(context);
        android.widget.LinearLayout actions = new android.widget.LinearLayout(context);
        actions.setOrientation(android.widget.LinearLayout.VERTICAL);
        if (canDelete) {
            actions.addView(action(context, "删除", v -> {
                if (actionListener != null) {
                    actionListener.onDelete();
                }
            }));
        }
        if (canCopy) {
            actions.addView(action(context, "复制", v -> {
                dismiss();
                ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(android.content.ClipData.newPlainText("comment", content));
            }));
        }
        setContentView(actions);
    }

    private static TextView action(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(48, 36, 48, 36);
        view.setOnClickListener(listener);
        return view;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public CommentActionDialog(final Context context, final int action) {
        super(context);
        TextView save = new TextView(context);
        save.setText("保存图片");
        save.setPadding(48, 36, 48, 36);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.sendBroadcast(new Intent(String.valueOf(action)));
            }
        });
        setContentView(save);
    }

    public CommentActionDialog(final Activity activity, final String commentId, final int position,
                               final List<FriendListBean.CommentListBean> comments, String areacode,
                               final CommentListAdapter adapter) {
        super(activity);
        confirmDialog = confirm(activity, "删除这条评论?", () -> NflibApi.deleteRemark(commentId, com.lanvatia.nflib.api2.UserSession.getUserId(), new NetCallback() {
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
        super(activity);
        confirmDialog = confirm(activity, "删除这条动态?", () -> NflibApi.removeThemeCircle(post.id, themeAlias, new NetCallback() {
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

    @Override
    public void show() {
        if (confirmDialog != null) {
            confirmDialog.show();
        } else {
            super.show();
        }
    }
}
