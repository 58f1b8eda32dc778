package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * The app's pull-to-refresh and load-more layout.
 */
public class NFRefreshLayout extends TwinklingRefreshLayout {
    public NFRefreshLayout(Context context) {
        super(context);
    }

    public NFRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
