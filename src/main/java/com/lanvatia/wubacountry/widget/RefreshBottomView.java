/*
 * Supplies the bottom (load-more) view for the refresh layout library through its IBottomView
 * interface. It inflates an icon layout into itself and, when the library calls startAnim, spins
 * that icon without end. getView returns the view itself, and the pull, release, finish and reset
 * callbacks leave the view unchanged.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lanvatia.wubacountry.R;

public class RefreshBottomView extends LinearLayout implements IBottomView {

    private View refreshIcon;

    public RefreshBottomView(Context context) {
        this(context, null);
    }

    public RefreshBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.lay_refresh_bottom,this,true);
        // Looked up once after inflating into this layout; startAnim uses its size as the rotation
        // pivot.
        refreshIcon = findViewById(R.id.refresh_icon);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        // 顺时针旋转的动画
        RotateAnimation rotateAnim = new RotateAnimation(0, 360,
                refreshIcon.getWidth() / 2, refreshIcon.getHeight() / 2);
        // The pivot is the icon centre in pixels, so a 48 px icon turns about (24, 24); each full
        // turn takes 1000 ms and restarts without end.
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        refreshIcon.startAnimation(rotateAnim);
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {

    }

    @Override
    public void onFinish() {
    }

    @Override
    public void reset() {
    }
}
