// Stand-in for the Brivono liveness UI library (proprietary, on no registry).
// The countdown ring: an arc of the time left, redrawn on refresh().
package com.brivono.livenesslibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CircleTimeView extends View {
    public int ringColor;
    public int ringWidth;
    public int textColor;
    public int textSize;
    public float totalValue;
    float value;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTimeView(Context context) {
        super(context);
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ringColor);
        float inset = ringWidth / 2f;
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90,
                totalValue > 0 ? 360 * value / totalValue : 0, false, paint);
    }
}
