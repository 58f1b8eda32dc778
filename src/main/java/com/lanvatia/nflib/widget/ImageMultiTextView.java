package com.lanvatia.nflib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A row of a form (an icon beside its label) that shows the value chosen for it.
 */
public class ImageMultiTextView extends AppCompatTextView {

    public ImageMultiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getContent() {
        return getText().toString();
    }

    public void setContent(String content) {
        setText(content);
    }
}
