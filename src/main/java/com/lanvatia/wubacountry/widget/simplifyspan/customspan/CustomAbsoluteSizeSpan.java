/*
 * Sets the text to an absolute size in device-independent pixels (the true passed to super).
 * Unless align is BOTTOM, it also moves the baseline up so the span's glyph box sits centered in,
 * or at the top of, the glyph box of anchorText drawn with the anchor TextView's paint.
 * updateDrawState computes shift and applies it. updateMeasureState reapplies whatever shift the
 * last draw left, which is zero before the first draw.
 */
package com.lanvatia.wubacountry.widget.simplifyspan.customspan;

import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.lanvatia.wubacountry.widget.simplifyspan.constants.VerticalAlign;

/**
 * 按绝对字号显示的Span，并按锚点TextView中文字的边界把文字对齐到顶部或居中。
 */
public class CustomAbsoluteSizeSpan extends AbsoluteSizeSpan {

    private String anchorText;
    private String spanText;
    private TextView anchorView;
    private VerticalAlign align;
    private Rect anchorBounds = new Rect();
    private Rect textBounds = new Rect();
    /**
     * Last computed upward offset in pixels; it stays 0 when align is BOTTOM.
     */
    private int shift;

    public CustomAbsoluteSizeSpan(String anchorText, String spanText, int size, TextView anchorView, VerticalAlign align) {
        super(size, true);
        this.spanText = spanText;
        this.anchorView = anchorView;
        this.align = align;
        this.anchorText = anchorText;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (align == VerticalAlign.BOTTOM)
            return;

        anchorView.getPaint().getTextBounds(anchorText, 0, anchorText.length(), anchorBounds);
        ds.getTextBounds(spanText, 0, spanText.length(), textBounds);
        int height = anchorBounds.height();
        // Both bounds are relative to the baseline. For example, anchor bounds -30..0 (height 30)
        // and span bounds -20..0 (height 20) give offSet 0, CENTER shift 15-10-0=5 and TOP shift
        // 30-20-0=10, so the baseline rises by 5 or 10 pixels.
        int offSet = anchorBounds.bottom - textBounds.bottom;
        switch (align) {
            case CENTER:
                shift = height / 2 - textBounds.height() / 2 - offSet;
                break;
            case TOP:
                shift = height - textBounds.height() - offSet;
                break;
        }
        ds.baselineShift -= shift;
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        ds.baselineShift -= shift;
    }
}
