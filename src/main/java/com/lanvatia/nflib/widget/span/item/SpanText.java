package com.lanvatia.nflib.widget.span.item;

/**
 * A piece of text with its colour.
 */
public class SpanText {
    public final String text;
    public Integer textColor;

    public SpanText(String text) {
        this.text = text == null ? "" : text;
    }

    public SpanText setTextColor(int color) {
        this.textColor = color;
        return this;
    }
}
