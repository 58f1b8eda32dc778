package com.lanvatia.wubacountry.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Shows the command (口令) of a vote under a title; its button goes to the confirm listener.
 */
public class CommandDialog {
    private final AlertDialog dialog;
    private View.OnClickListener confirmListener;

    public CommandDialog(Context context, String title, String message) {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(confirmListener));
    }

    public void setCommand(String command) {
        dialog.setMessage("投票口令: " + command);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
