/*
 * Runs short view animations. slideInFromTop and slideOutAndHide show and hide a view through its
 * ViewPropertyAnimator, while pulseScale and rotateFadeIn build one-off AnimatorSets. The slide
 * pair shares one animator per view, whose listeners persist between runs, so each sets or clears
 * them before starting.
 */
package com.lanvatia.nflib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.RequiresApi;

public class ViewAnimUtils {

    public static void slideOutAndHide(final View view, final long duration) {
        // Posted so the animation starts after pending layout, when getHeight returns the measured
        // height rather than 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Removes the margin-updating listener that slideInFromTop may have left, so
                    // it doesn't change the margin while sliding out; setUpdateListener needs
                    // KitKat.
                    view.animate().setUpdateListener(null);
                }
                view.animate()
                        .setDuration(duration)
                        .translationY(view.getHeight()).alpha(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Set to GONE at the end so the hidden view no longer takes layout
                                // space; a later slideInFromTop replaces this listener before
                                // making the view visible.
                                view.setVisibility(View.GONE);
                            }
                        }).start();
            }
        });
    }

    public static void pulseScale(View view) {
        AnimatorSet set = new AnimatorSet();
        // Keyframes run from 1 to 1.2 to 1.5 and back to 1 on both axes over 650 ms, so the view
        // ends at normal size.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1.5f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1.5f, 1f);
        set.playTogether(scaleY, scaleX);
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(650);
        set.start();
    }

    public static void rotateFadeIn(View group) {
        AnimatorSet set = new AnimatorSet();
        // One full turn from -360 to 0 degrees while fading from transparent to opaque in 450 ms.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(group, "rotation", -360f, 0f);
        ObjectAnimator fadeAlpha = ObjectAnimator.ofFloat(group, "alpha", 0f, 1f);
        set.playTogether(rotate, fadeAlpha);
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(450);
        set.start();
    }

    public static void slideInFromTop(final View view, final long duration) {
        view.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // Requires the view's layout params to be MarginLayoutParams; other types throw
                // ClassCastException here.
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                view.animate()
                        .translationY(0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                                view.setAlpha(0f);
                            }
                        })
                        .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Each frame sets the top margin to the negated translation, so
                                // translationY -40 gives a top margin of 40, then requests layout
                                // so the change applies.
                                layoutParams.setMargins(layoutParams.leftMargin, (int) -view.getTranslationY(), layoutParams.rightMargin, layoutParams.bottomMargin);
                                view.requestLayout();
                            }
                        })
                        .setDuration(duration).alpha(1f).start();
            }
        });
    }
}
