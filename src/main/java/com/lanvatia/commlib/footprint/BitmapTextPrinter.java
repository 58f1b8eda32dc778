/*
 * Makes a fixed sequence of calls on the passed c.l.b.l object once for each of depth passes. Each
 * pass makes two calls sized from width and height, one with the text as GBK bytes at a centred x,
 * one with the logo bitmap, then l and n, then one on a c.l.b.q bound to printer.j(). The method
 * returns the status from printer.j().a() and stops at the first pass where it is false.
 */
package com.lanvatia.commlib.footprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

public class BitmapTextPrinter {
    public static boolean printText(Context context, c.l.b.l printer, int width, int height, int depth, Bitmap logo, String text) {

        // Null or empty text returns false before any call is made on printer.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Stays false when depth is zero or negative, because the loop body never runs.
        boolean result = false;
        c.l.b.q job = new c.l.b.q();
        job.x(printer.j());
        for (int d = 0; d < depth; d++) {
            printer.k(0, 0, width, height, 1);
            printer.d(0, 0, width - 1, height - 1, 1, 1);

            // Centres the text at 24 units per character; the integer division happens before the
            // casts. For example, width 384 and 4 characters give (384 - 96) / 2 = 144, and text
            // wider than width gives a negative offset.
            int paddingLeft = (int) (double) ((width - 24 * text.length()) / 2);
            // An encoding failure is only printed, so the pass still goes on to the logo call and
            // the status check.
            try {
                printer.g(paddingLeft, 270, 24, 0, text.getBytes("GBK"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //外部logo
            printer.b(90, 50, logo.getWidth(), logo.getHeight(), 0, logo, 0);

            printer.l();
            printer.n(1);
            job.i(new byte[4], 3000, 2);
            // A false status ends the loop, so later passes are skipped and false is returned.
            result = printer.j().a();
            if (!result) {
                break;
            }
        }
        return result;
    }
}
