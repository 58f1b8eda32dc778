/*
 * An image view that carries a checked flag and exposes it as Android's state_checked drawable
 * state, so a state-list drawable can switch pictures. setChecked and toggle both change the flag
 * through one path. That path refreshes the drawable state, which makes the framework call
 * onCreateDrawableState to merge in the checked entry. It then notifies the listener.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckedImageView extends AppCompatImageView implements Checkable {

    /**
     * The single state merged into the drawable state while the view is checked.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    protected boolean checked;
    protected OnCheckedChangeListener onCheckedChangeListener;

    public CheckedImageView(Context context) {
        super(context);
        init();
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        checked = false;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state and notifies the listener, so setting
        // the same value twice calls the listener once.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();

            if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for the one entry of
        // CHECKED_STATE_SET.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) mergeDrawableStates(drawableState, CHECKED_STATE_SET);

        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Pushes the merged state to the image drawable and redraws, so a state-list drawable
        // shows its checked item.
        Drawable d = getDrawable();
        if (d != null) {
            d.setState(getDrawableState());
            invalidate();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public static interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedImageView checkedImageView, boolean isChecked);
    }

}
