package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layer of a feed item over which a double tap's hearts are shown.
 */
public class LoveLayout extends RelativeLayout {
    public LoveLayout(Context context) {
        super(context);
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
