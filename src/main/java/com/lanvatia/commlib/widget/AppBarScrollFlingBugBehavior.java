package com.lanvatia.commlib.widget;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout's behaviour, except that a touch on the bar ends a fling still running, so the bar
 * does not jump back after the list was flung.
 */
public class AppBarScrollFlingBugBehavior extends AppBarLayout.Behavior {

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parent.stopNestedScroll();
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
