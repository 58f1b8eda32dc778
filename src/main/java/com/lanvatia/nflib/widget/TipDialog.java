package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.AppRouter;

/**
 * 提示框: one line of text in a small dialog.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip);
    }

    /**
     * A tip with the given text over the current screen.
     */
    public static TipDialog create(String msg) {
        TipDialog dialog = new TipDialog(AppRouter.currentContext());
        ((TextView) dialog.findViewById(R.id.tv_tip)).setText(msg);
        return dialog;
    }
}
