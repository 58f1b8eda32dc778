/*
 * Pull-to-refresh arrow header that behaves like the library's base header, except that drag
 * movement is amplified before the base class handles it.
 */
package com.lanvatia.wubacountry.yicun.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

public class NFArrowRefreshHeader extends ArrowRefreshHeader {
    public NFArrowRefreshHeader(Context context) {
        super(context);
    }

    public NFArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Passes the value on to the base header scaled by 1.5.
    @Override
    public void onMove(float scaleDragOffset) {
        // The product is computed as a double and cast back to float, so a drag offset of 40
        // reaches the base header as 60.
        super.onMove((float) (scaleDragOffset * 1.5));
    }
}
