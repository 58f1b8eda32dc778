package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One form row: its label (android:text in the layout) and the value shown beside it.
 */
public class MultiTextView extends LinearLayout {
    private final TextView contentView;
    private final TextView titleView;

    public MultiTextView(Context context) {
        this(context, null);
    }

    public MultiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
        contentView = new TextView(context);
        contentView.setPadding(24, 0, 0, 0);
        addView(titleView);
        addView(contentView);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    /**
     * An icon after the value (an arrow, or a cross to clear it).
     */
    public void setRightImage(int resId) {
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    /**
     * The label's share of the row's width (the value takes the rest).
     */
    public void setTitleWeight(float weight) {
        titleView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        contentView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1 - weight));
    }

    /**
     * Shows or hides the arrow that says the row opens a picker.
     */
    public void setMoreVisible(boolean visible) {
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? com.lanvatia.nflib.R.mipmap.jiantou_right : 0, 0);
    }

    public void setRightImageClickListener(OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }
}
