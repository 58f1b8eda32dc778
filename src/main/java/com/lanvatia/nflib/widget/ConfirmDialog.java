package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.R;

/**
 * Question or notice with a title, a message and buttons. Type 1 asks (confirm and cancel), other
 * types only inform (confirm). Each button closes the dialog, then calls its listener.
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmView;
    private final TextView cancelView;

    public interface ConfirmDialogListener {
        void onConfirm();
    }

    public interface ConfirmListener extends ConfirmDialogListener {
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface CancelCallback extends CancelListener {
    }

    public ConfirmDialog(Context context, int type) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.nf_dialog_confirm);
        titleView = findViewById(R.id.tv_confirm_title);
        messageView = findViewById(R.id.tv_confirm_message);
        confirmView = findViewById(R.id.tv_confirm_ok);
        cancelView = findViewById(R.id.tv_confirm_cancel);
        cancelView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        confirmView.setOnClickListener(v -> dismiss());
        cancelView.setOnClickListener(v -> dismiss());
    }

    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setConfirmButton(String text, final ConfirmDialogListener listener) {
        confirmView.setText(text);
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setPositiveButton(String text, ConfirmDialogListener listener) {
        setConfirmButton(text, listener);
    }

    public void setCancelButton(String text, final CancelListener listener) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setNegativeButton(String text, CancelListener listener) {
        setCancelButton(text, listener);
    }
}
