package com.lanvatia.nflib.utils;

import android.content.Context;
import android.widget.Toast;

import com.lanvatia.nflib.app.BaseApplication;

/**
 * Short toasts on the application context or a given one.
 */
public class ToastUtils {

    public static void show(CharSequence msg) {
        show(BaseApplication.getInstance(), msg);
    }

    public static void show(Context context, CharSequence msg) {
        if (context == null || StringUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showText(CharSequence msg) {
        show(msg);
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showRes(int resId) {
        showToast(resId);
    }

    public static void showMessage(CharSequence msg) {
        show(msg);
    }
}
