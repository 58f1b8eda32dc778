package com.lanvatia.nflib.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reports an AppBarLayout's offset together with whether it is now fully expanded, fully
 * collapsed or in between.
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public enum ExpandState {
        EXPANDED, COLLAPSED, IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ExpandState state = ExpandState.IDLE;
        if (verticalOffset == 0) {
            state = ExpandState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = ExpandState.COLLAPSED;
        }
        onOffsetChanged(appBarLayout, state, verticalOffset);
    }

    public abstract void onOffsetChanged(AppBarLayout appBarLayout, ExpandState state, int verticalOffset);
}
