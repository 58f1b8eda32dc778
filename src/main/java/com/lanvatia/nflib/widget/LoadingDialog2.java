package com.lanvatia.nflib.widget;

import android.content.Context;

/**
 * The short notice after signing in (签到成功).
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context) {
        super(context);
        setMessage("签到成功");
    }
}
