package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Actions on a comment: copy its text, report it, delete it (each offered or not).
 */
public class ActionDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final LinearLayout layout;
    private String content = "";
    private OnConfirmListener confirmListener;

    public ActionDialog(final Context context, boolean canCopy, boolean canReport, boolean canDelete) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (canCopy) {
            addAction("复制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("comment", content));
                    dismiss();
                }
            });
        }
        if (canReport) {
            addAction("举报", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (canDelete) {
            addAction("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }
            });
        }
        setContentView(layout);
    }

    private void addAction(String text, View.OnClickListener listener) {
        TextView action = new TextView(getContext());
        action.setText(text);
        action.setPadding(48, 36, 48, 36);
        action.setOnClickListener(listener);
        layout.addView(action);
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Told when 删除 is tapped.
     */
    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }
}
