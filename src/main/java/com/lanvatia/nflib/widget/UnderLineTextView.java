/*
 * Text view that, while selected, paints a filled bar underlineHeight pixels tall across its full
 * width along the bottom edge, on top of the text. The bar is drawn with the paint set up in the
 * two-argument constructor, whose color setUnderlineColor changes.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class UnderLineTextView extends AppCompatTextView {

    /**
     * Bar thickness in pixels.
     */
    private int underlineHeight = 4;
    private int underlineColor = 0xff5D3B;
    private Paint paint;

    public UnderLineTextView(Context context) {
        // Delegates so the paint is always created.
        this(context,null);
    }

    public UnderLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 只在选中时绘制下划线
        if(isSelected()){
            int height = getHeight();
            // Spans from height minus underlineHeight to the bottom: in a 40 px tall view the bar
            // covers rows 36 to 40.
            canvas.drawRect(0,height-underlineHeight,getWidth(),height,paint);
        }
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        // The paint is what draws the bar, so the new color shows on the next draw.
        paint.setColor(underlineColor);
    }

}
