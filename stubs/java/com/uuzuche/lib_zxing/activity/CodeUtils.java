// Stand-in for zxing-library's CodeUtils (cn.yipianfengye.android:zxing-library, served by no
// registry): QR images are drawn with the real ZXing core.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    /** Gives the scanner fragment the layout to show. */
    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }

    /** A black-on-white QR code of the text, with the logo (if any) in the middle; null on failure. */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                int size = Math.min(width, height) / 5;
                Rect target = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
                new Canvas(bitmap).drawBitmap(logo, null, target, null);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
