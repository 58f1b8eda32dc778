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

    public MultiTextView(Context context) {
        this(context, null);
    }

    public MultiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView titleView = new TextView(context);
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

    public void setRightImageClickListener(OnClickListener listener) {
        contentView.setOnClickListener(listener);
    }
}
