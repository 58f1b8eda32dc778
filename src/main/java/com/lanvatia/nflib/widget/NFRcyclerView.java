package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The app's list with pull-to-refresh and load-more.
 */
public class NFRcyclerView extends XRecyclerView {
    public NFRcyclerView(Context context) {
        super(context);
    }

    public NFRcyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
