/*
 * Text view that, while selected, paints a solid bar along its bottom edge after the normal text
 * drawing. The bar's color lives in a Paint set up in the two-argument constructor, which the
 * one-argument constructor also goes through, and setUnderlineColor updates that Paint directly.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class UnderLineTextView extends AppCompatTextView {

    /**
     * Bar thickness in raw pixels, not dp.
     */
    private int underlineHeight = 2;
    private int underlineColor = 0xFFFF5D3B;
    private Paint underlinePaint = new Paint();

    /**
     * Sets the underline color and applies it to the paint.
     */
    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        underlinePaint.setColor(underlineColor);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setColor(underlineColor);

    }

    public UnderLineTextView(Context context) {
        this(context,null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the selected state draws the bar; for example, a height of 48 fills rows 46 to 48
        // across the full width.
        if(isSelected()){
            int height = getHeight();
            int width = getWidth();
            canvas.drawRect(0, height-underlineHeight, width, height, underlinePaint);
        }
        invalidate();
    }
}
