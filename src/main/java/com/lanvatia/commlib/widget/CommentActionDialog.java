package com.lanvatia.commlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Actions on a long-pressed item. Given an action number, offers "保存图片" and, when tapped,
 * broadcasts that number as the action for the page that holds the picture.
 */
public class CommentActionDialog extends Dialog {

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
}
