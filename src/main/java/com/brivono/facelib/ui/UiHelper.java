/*
 * Builds background drawables in code, converts between dp, sp and pixels, and flips a dialog's
 * mShowing flag by reflection. The conversion methods share two static caches. The first
 * conversion call fills a cache from the context's display metrics, and later calls reuse that
 * value for the rest of the process. getDensity and getScaledDensity read a cache only once it is
 * filled; otherwise they return the metrics without storing them.
 */
package com.brivono.facelib.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.Button;

import app.resources.ResourceHelper;

import java.lang.reflect.Field;

@SuppressLint("AppCompatCustomView")
public class UiHelper  extends Button {

    /**
     * -1, or any value at or below zero, means the value is not cached yet.
     */
    static float scaledDensityCache=-1;
    static float densityCache=-1;

    public UiHelper(Context context) {
        super(context);
    }

    /**
     * The list picks the first state set that matches, and the empty set matches every state, so
     * it must be added last: name shows while pressed and enabled, and prename shows otherwise.
     */
    public static Drawable createSelectorDrawable(String name,String prename) {
        StateListDrawable sld = new StateListDrawable();;
        sld.addState(View.PRESSED_ENABLED_STATE_SET, ResourceHelper.DrawableResolver.loadDrawable(name));
        sld.addState(View.EMPTY_STATE_SET, ResourceHelper.DrawableResolver.loadDrawable(prename));
        return sld;
    }

    public static Drawable createCircleDrawable(int color, int strokeWid, int strokeColor) {
        GradientDrawable bgdDrawable = new GradientDrawable();
        bgdDrawable.setShape(GradientDrawable.OVAL);
        bgdDrawable.setColor(color);
        bgdDrawable.setStroke(strokeWid, strokeColor);
        return bgdDrawable;
    }

    public static float getDensity(Context context) {
        if (densityCache > 0)
            return densityCache;
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScaledDensity(Context context) {
        if (scaledDensityCache > 0)
            return scaledDensityCache;
        return context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The gradient runs from color to the same color, so the fill is solid. All eight radii, an x
     * and a y for each corner, equal r pixels.
     */
    public static Drawable createRoundedGradientDrawable(int color, int r) {
        int w = 100;
        float outerRadius[] = new float[8];
        outerRadius[0] = outerRadius[1] = outerRadius[2] = outerRadius[3] = outerRadius[4] = outerRadius[5] = outerRadius[6] = outerRadius[7] =r;
        RoundRectShape roundRectShape = new RoundRectShape(outerRadius, null, null);
        Shader shader = new LinearGradient(0, 0, 0, w, new int[]{  color, color }, null, Shader.TileMode.CLAMP);
        ShapeDrawable bgdDrawable = new ShapeDrawable(roundRectShape);
        Paint paint = bgdDrawable.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setShader(shader);
        return bgdDrawable;
    }

    public static Drawable createStrokedRoundRectDrawable(int bgColor, int r, int strokeColor, int stateWidthDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(r);
        // The stroke width is given in dp and uses the system density, not a context: 2 dp at
        // density 3 gives (int)(6 + 0.5) = 6 px.
        drawable.setStroke((int) (stateWidthDp * Resources.getSystem().getDisplayMetrics().density + 0.5f), strokeColor );
        drawable.setColor(bgColor);
        return drawable;
    }

    public static int dpToPx(Context context, float dpValue) {
        if(densityCache<=0)
            densityCache=context.getResources().getDisplayMetrics().density;
        final float scale = densityCache;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        if(densityCache<=0)
            densityCache=context.getResources().getDisplayMetrics().density;
        final float scale = densityCache;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int pxToSp(Context context, float spValue) {
        if(scaledDensityCache<=0)
            scaledDensityCache=context.getResources().getDisplayMetrics().scaledDensity;
        final float fontScale = scaledDensityCache;
        return (int) (spValue / fontScale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        if(scaledDensityCache<=0)
            scaledDensityCache=context.getResources().getDisplayMetrics().scaledDensity;
        final float fontScale = scaledDensityCache;
        return (int) (spValue * fontScale + 0.5f);
    }




    /**
     * Looks up mShowing on the dialog's direct superclass. If the field is not declared there, or
     * dialog is null, the exception is printed and nothing changes.
     */
    public static void resetDialogShowing(Dialog dialog) {
        try {
            Field field;
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets mShowing to true first so that dismiss goes ahead even when the flag was cleared
     * earlier, for example by resetDialogShowing.
     */
    public static void forceDismissDialog(Dialog dialog) {
        try {
            // 1. set mShowing to true first.
            Field mShowing = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            mShowing.setAccessible(true);
            mShowing.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even if the reflection failed. A null dialog already threw on getClass
            // inside try and is skipped here.
            if (dialog != null) {
                // 2. then dismiss normally
                dialog.setCancelable(true);
                dialog.dismiss();
            }
        }
    }
}
