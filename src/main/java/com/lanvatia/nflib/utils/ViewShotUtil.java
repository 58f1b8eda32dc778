package com.lanvatia.nflib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture of a view as it is drawn on screen.
 */
public class ViewShotUtil {

    /**
     * Draws the view into a bitmap and also writes it as a JPEG to path; where the JPEG can't be
     * written, no file is left at path.
     */
    public static Bitmap captureView(View view, String path) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        boolean written = false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!written) {
            new File(path).delete();
        }
        return bitmap;
    }
}
