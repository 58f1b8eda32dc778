package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view of a feed post (its highlighted parts are set as spans by the callers).
 */
public class HeightLightTextView extends AppCompatTextView {
    public HeightLightTextView(Context context) {
        super(context);
    }

    public HeightLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text with its #topic# part in the given colour (e.g. "#FF5D3B").
     */
    public void setHighLightText(String text, String color) {
        android.text.SpannableString span = new android.text.SpannableString(text);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("#[^#]+#").matcher(text);
        while (m.find()) {
            span.setSpan(new android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor(color)), m.start(), m.end(), 0);
        }
        setText(span);
    }
}
