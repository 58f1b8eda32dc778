package com.lanvatia.commlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class IconSpan implements LineBackgroundSpan {

    public int iconRes;
    Context context;

    public IconSpan(int iconRes, Context context) {
        this.iconRes = iconRes;
        this.context = context;
    }

    public float getDescent(Paint p) {
        return p.getFontMetrics().descent;
    }

    public float measureWidth(Paint paint, CharSequence text) {
        return paint.measureText(text.toString());
    }

    /**
     * The bitmap is decoded again on every draw call.
     */
    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lnum) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        float y = top + getDescent(p);
        float len = measureWidth(p, charSequence) / 2;
        // x is half of right plus half the text width. For example, right = 100 and a 20-pixel
        // text give x = 60. y is the line top plus the font descent.
        c.drawBitmap(bitmap, right / 2 + len, y, p);
    }

}
