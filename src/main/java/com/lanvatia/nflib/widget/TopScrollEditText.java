/*
 * Text field meant to sit inside a scrolling parent. While its own content can scroll, it asks the
 * parent not to intercept touches. Once its scroll reaches the top or the bottom limit, it lets
 * the parent intercept and cancels the rest of that gesture for itself. atScrollEdge carries that
 * state from onScrollChanged to the touch methods and is reset on each new press. Separately, when
 * a marked topic title is set, selection changes are pushed to just after it.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanvatia.nflib.utils.StringUtils;

public class TopScrollEditText extends AppCompatEditText {

    /**
     * Set when a scroll lands on an edge and cleared on ACTION_DOWN.
     */
    private boolean atScrollEdge = false;
    /**
     * Largest vertical scroll offset, recomputed in each measure pass.
     */
    private int scrollLimit;

    /**
     * Stores the title wrapped in marks, so "ab" becomes "#ab#"; an empty or null title is stored
     * as given, which turns off the selection rule.
     */
    public void setTopicTile(String topicTitle) {
        this.topicTitle = topicTitle;
        if (!StringUtils.isEmpty(this.topicTitle)) {
            this.topicTitle = "#" + this.topicTitle + "#";
        }
    }

    private String topicTitle;

    public TopScrollEditText(Context context) {
        super(context);
        init();
    }

    public TopScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopScrollEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new press starts a fresh gesture, so the edge state from the last one is dropped.
            atScrollEdge = false;
        }

        if (atScrollEdge) {
            // Once an edge is hit, the remaining events of the gesture reach the field as
            // ACTION_CANCEL.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text layout height plus padding minus the view height: a 500 px layout with 20 px
        // padding on each side in a 300 px view gives 240, and the result is zero or less when the
        // text fits.
        scrollLimit = getLayout().getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        // Scrolled to the top or to the bottom limit, so the parent may intercept again.
        if (vert == scrollLimit || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            atScrollEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);

        if (!atScrollEdge) {
            // Claims the gesture while scrolling is still inside the text.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (StringUtils.isEmpty(topicTitle)) return;
        // postion and minPostion both equal the marked title's length.
        int postion = topicTitle.toString().length();
        int minPostion = 0 + topicTitle.length();
        if (length() < minPostion) return;
        // Any selection starting from 0 through that length is moved to that length: with "#ab#"
        // set, a tap at index 2 puts the cursor at 4.
        if (selStart >= 0 && selStart <= minPostion) {
            if (minPostion + 1 > postion) {
                setSelection(minPostion);
            } else {
                setSelection(minPostion + 1);
            }
        }
    }
}
