/*
 * Configures an AppBarLayout behavior for CoordinatorLayout that keeps the stock
 * AppBarLayout.Behavior handling of layout, dependency changes, nested scrolls and flings by
 * passing each of those calls straight to the superclass. Its one change is in onStopNestedScroll,
 * which requests an animated collapse of the bar each time a nested scroll stops and then lets the
 * superclass run its own stop handling.
 */
package com.lanvatia.wubacountry.yicun.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    /**
     * No-argument constructor, used when the behavior is attached from code.
     */
    public AppBarLayoutOverScrollViewBehavior() {
        super();
    }

    /**
     * Constructor with this signature is the one CoordinatorLayout calls reflectively when the
     * behavior is named in a layout attribute, so it must be kept.
     */
    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This override and the others below, except onStopNestedScroll, only return or call the
     * superclass result unchanged, so they add no behavior of their own.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View dependency) {
        return super.layoutDependsOn(coordinatorLayout, abl, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AppBarLayout child, View directTargetChild) {
        return super.onDependentViewChanged(parent, child, directTargetChild);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target) {
        // collapse the app bar with animation once nested scrolling stops
        child.setExpanded(false, true);
        // The superclass still runs after the collapse request so that the base class can finish
        // its own end-of-gesture handling.
        super.onStopNestedScroll(parent, child, target);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
