package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanvatia.nflib.utils.StringUtils;

/**
 * A comment box at the bottom: the text written is handed on when 发送 is tapped.
 */
public class CommentInputDialog extends Dialog {

    public interface OnSendListener {
        void send(String content);
    }

    private final EditText input;
    private OnSendListener listener;

    public CommentInputDialog(Context context) {
        super(context);
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (!StringUtils.isEmpty(content) && listener != null) {
                    listener.send(content);
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(send);
        setContentView(layout);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setOnSendListener(OnSendListener listener) {
        this.listener = listener;
    }

    /**
     * Shown at the bottom of the screen the view belongs to.
     */
    public void showAtView(View view) {
        getWindow().setGravity(Gravity.BOTTOM);
        show();
    }
}
