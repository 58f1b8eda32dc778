package com.lanvatia.nflib.widget.span.listener;

import android.widget.TextView;

/**
 * A tap on a clickable piece of a text built with TextSpanBuilder.
 */
public interface SpanClickListener {
    void onSpanClick(TextView textView, String content);
}
