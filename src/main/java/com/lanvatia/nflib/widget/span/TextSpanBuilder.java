package com.lanvatia.nflib.widget.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvatia.nflib.widget.span.item.SpanItem;

/**
 * Builds the text of a TextView from plain pieces and SpanItems (coloured, tappable).
 */
public class TextSpanBuilder {
    private final TextView textView;
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public TextSpanBuilder(Context context, TextView textView) {
        this.textView = textView;
    }

    public TextSpanBuilder append(String plain) {
        text.append(plain);
        return this;
    }

    public TextSpanBuilder append(final SpanItem item) {
        int start = text.length();
        text.append(item.text);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (item.listener != null) {
                    item.listener.onSpanClick(textView, item.text);
                }
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(item.textColor);
                paint.setUnderlineText(item.underline);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * The text; the view is made to pass taps to its pieces.
     */
    public CharSequence build() {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return text;
    }
}
