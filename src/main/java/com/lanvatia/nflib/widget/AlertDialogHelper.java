package com.lanvatia.nflib.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain message dialogs.
 */
public class AlertDialogHelper {

    /**
     * A dialog showing the message with one button that closes it.
     */
    public static AlertDialog create(Context context, String message) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).create();
    }
}
