package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view inside a scrolling list: it never scrolls its own text, so the list gets the drags.
 */
public class NoScrollTextView extends AppCompatTextView {

    public NoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}
