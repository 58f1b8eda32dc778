package com.lanvatia.nflib.widget.span.item;

import com.lanvatia.nflib.widget.span.listener.SpanClickListener;

/**
 * A piece of text with its own colour that may be tapped (TextSpanBuilder.append).
 */
public class SpanItem {
    public final String text;
    public int textColor;
    public boolean underline;
    public int pressedColor;
    public SpanClickListener listener;

    public SpanItem(String text) {
        this.text = text;
    }

    public SpanItem setClickStyle(boolean underline, int pressedColor, SpanClickListener listener) {
        this.underline = underline;
        this.pressedColor = pressedColor;
        this.listener = listener;
        return this;
    }

    public SpanItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
