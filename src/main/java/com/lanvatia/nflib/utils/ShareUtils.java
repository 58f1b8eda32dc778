package com.lanvatia.nflib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Hands a text and a picture to the system share.
 */
public class ShareUtils {

    public static void share(Context context, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
        try {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, text, null);
            if (uri != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
