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
}
