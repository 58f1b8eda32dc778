package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvatia.nflib.widget.NoScrollGridView;

/**
 * 自定义GridView
 */
public class DetailsGridView extends NoScrollGridView {

    private OnTouchInvalidPositionListener listener;

    public DetailsGridView(Context context) {
        super(context);
    }

    public DetailsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With a listener set, a release over empty grid space (ACTION_UP with no item under the
     * point) goes to the listener, and its return value decides whether the event counts as
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Without a listener, touches are handled exactly as by the plain grid.
        if (listener != null) {
            if (!isEnabled()) {
                // A disabled view that is clickable still consumes the touch
                // events, it just doesn't respond to them.
                return isClickable() || isLongClickable();
            }
            int pos = pointToPosition((int)ev.getX(), (int)ev.getY());
            if (ev.getAction() == MotionEvent.ACTION_UP && pos == INVALID_POSITION) {
                // The grid still receives the UP event so its own touch handling finishes. Its
                // result is ignored.
                super.onTouchEvent(ev);
                handled = listener.onTouchInvalidPosition(pos);
            } else {
                handled = super.onTouchEvent(ev);
            }
        } else {
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.listener = listener;
    }

    /**
     * Callback invoked when a touch is released outside of any item of the GridView
     */
    public interface OnTouchInvalidPositionListener {
        /**
         * Callback invoked when a touch is released outside of any item of the GridView.
         *
         * @param position The touched position, always INVALID_POSITION.
         * @return True if the listener has consumed the event, false otherwise.
         */
        boolean onTouchInvalidPosition(int position);
    }
}
