package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One input row: its label (android:text in the layout) and the text typed beside it.
 */
public class InputView extends LinearLayout {
    private final EditText editText;
    private final TextView titleView;
    private final TextView unitView;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
        editText = new EditText(context);
        addView(titleView);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        unitView = new TextView(context);
        addView(unitView);
    }

    public void setContent(String content) {
        editText.setText(content);
    }

    public String getContent() {
        return editText.getText().toString().trim();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    /**
     * The first row of a form takes the focus.
     */
    public void setAsFirst() {
        editText.requestFocus();
    }

    public void setFilters(android.text.InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setKeyListener(android.text.method.KeyListener listener) {
        editText.setKeyListener(listener);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public EditText getEditText() {
        return editText;
    }
}
