// Stand-in for the Brivono liveness UI library (proprietary, on no registry).
// The motion pager's scroller.
package com.brivono.livenesslibrary.view;

import android.content.Context;
import android.widget.Scroller;

public class FixedScroller extends Scroller {
    public FixedScroller(Context context) {
        super(context);
    }
}
