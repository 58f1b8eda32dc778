package com.lanvatia.nflib.widget.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lanvatia.nflib.widget.span.item.SpanText;

/**
 * Joins pieces of text, each in its own colour, for a text view.
 */
public class SpanTextBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanTextBuilder(Context context, TextView textView) {
    }

    public SpanTextBuilder append(SpanText item) {
        int start = builder.length();
        builder.append(item.text);
        if (item.textColor != null) {
            builder.setSpan(new ForegroundColorSpan(item.textColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
