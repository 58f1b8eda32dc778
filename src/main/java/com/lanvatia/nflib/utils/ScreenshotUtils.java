package com.lanvatia.nflib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view (a scroll view with all of its content) into a JPEG file.
 */
public class ScreenshotUtils {

    /**
     * The path the picture was saved at, or null when it could not be written.
     */
    public static String captureView(View view, String path) {
        int height = view.getHeight();
        View source = view;
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            View child = ((ViewGroup) view).getChildAt(0);
            if (child.getHeight() > height) {
                height = child.getHeight();
                source = child;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, height), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        source.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
