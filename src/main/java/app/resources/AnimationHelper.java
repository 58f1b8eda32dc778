/*
 * Provides two view effects: a horizontal shake played on a given view, and a looping frame
 * animation built from drawables loaded by name.
 */
package app.resources;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    /**
     * CycleInterpolator runs seven sine cycles over one second, so the view swings between -10 and
     * +10 px on x. The view requests focus before the animation starts.
     */
    public static void shakeView(View v) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
        translateAnimation.setDuration(1000);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(7.0f);
        translateAnimation.setInterpolator(cycleInterpolator);
        v.requestFocus();
        v.startAnimation(translateAnimation);
    }

    /**
     * Each name is loaded through ResourceHelper.DrawableResolver and shown for 400 ms, in array
     * order. setOneShot(false) makes the animation loop.
     */
    public static AnimationDrawable createFrameAnimation(String[] frameNames) {
        AnimationDrawable frameAnimation = new AnimationDrawable();
        for (int i = 0; i < frameNames.length; i++) {
            Drawable frame = ResourceHelper.DrawableResolver.loadDrawable(frameNames[i]);
            frameAnimation.addFrame(frame, 400);
        }
        frameAnimation.setOneShot(false);
        return frameAnimation;
    }
}
