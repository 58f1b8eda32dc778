package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * The images of a feed post, up to nine in a grid.
 */
public class NineGridLayout extends GridLayout {
    public NineGridLayout(Context context) {
        super(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
