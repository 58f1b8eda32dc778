package com.lanvatia.commlib.module.print;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanvatia.commlib.footprint.BitmapTextPrinter;

import printer.sdk.core.Printer;

/**
 * Prints a picture (the QR code) with a line of text under it on the label printer, and reports a
 * finished print on the main thread.
 */
public class PrintRunnable implements Runnable {
    /**
     * Label size in printer dots.
     */
    private static final int WIDTH = 384;
    private static final int HEIGHT = 320;

    public interface Callback {
        void onPrintSuccess();
    }

    private final Printer printer;
    private Bitmap picture;
    private String text;
    private Callback callback;

    public PrintRunnable(Printer printer) {
        this.printer = printer;
    }

    public void setContent(Bitmap picture, String text) {
        this.picture = picture;
        this.text = text;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (printer == null || picture == null) {
            return;
        }
        if (BitmapTextPrinter.printText(null, printer, WIDTH, HEIGHT, 1, picture, text) && callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onPrintSuccess();
                }
            });
        }
    }
}
