package com.lanvatia.commlib.common.util;

import android.content.Context;

import com.lanvatia.nflib.widget.ShareDialog;

/**
 * Shares a link with its title and text through the share sheet.
 */
public class CommonShare {

    public static void share(Context context, String text, String title, String url, int type) {
        new ShareDialog(context, "", url, title, text, type).show();
    }
}
