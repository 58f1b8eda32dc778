package com.lanvatia.commlib.widget;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout's behaviour, except that a touch on the bar ends a fling still running, so the bar
 * does not jump back after the list was flung.
 */
public class AppBarScrollFlingBugBehavior extends AppBarLayout.Behavior {

    private WeakReference<View> nestedScrollTarget;

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        nestedScrollTarget = new WeakReference<>(target);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parent.stopNestedScroll();
            View target = nestedScrollTarget != null ? nestedScrollTarget.get() : null;
            if (target != null) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
