package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lanvatia.nflib.R;

/**
 * Modal spinner with a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView textView;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.nf_dialog_loading);
        setCanceledOnTouchOutside(false);
        textView = findViewById(R.id.tv_loading);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }

    public void setMessage(String text) {
        setLoadingText(text);
    }
}
