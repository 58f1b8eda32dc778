/*
 * A text view that reports itself as focused at all times and has its vertical and horizontal edge
 * fading turned off. Every constructor runs init.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewDebug;

/**
 * 始终处于获取焦点状态的TextView
 */
public class FocusedTextView extends AppCompatTextView {

    public FocusedTextView(Context context) {
        super(context);
        init();
    }

    public FocusedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 关闭边缘渐变效果
     */
    private void init() {
        this.setVerticalFadingEdgeEnabled(false);
        this.setHorizontalFadingEdgeEnabled(false);
    }

    @ViewDebug.ExportedProperty(category = "focus")
    @Override
    public boolean isFocused() {
        // Returns true whatever the real focus state is, so TextView code that checks isFocused
        // treats this view as focused even when another view holds focus.
        return true;
    }
}
