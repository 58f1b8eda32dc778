/*
 * Single-line variant of the tips box. The inflated tips_single_et holds a text field and a label,
 * and the label shows the remaining character count as a bare number after each change. It reads
 * the same attributes as TipsEditText, with the cap defaulting to 100, and has no topic or
 * listener handling.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanvatia.nflib.R;

public class TipsSingleLineEditText extends LinearLayout {

    private TextView tipsView;
    private EditText contentEdit;
    private int maxLength;

    public TipsSingleLineEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tips_single_et, this);
        initViews();
        // Reuses the TipsEditText attribute set, so the same contentLength, hintText and tips
        // attributes apply here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TipsEditText);
        maxLength = a.getInt(R.styleable.TipsEditText_contentLength, 100);
        String hintText = a.getString(R.styleable.TipsEditText_hintText);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        contentEdit.setHint(hintText);
        String tips = a.getString(R.styleable.TipsEditText_tips);
        // The tips text shows until the first edit replaces it with the count.
        tipsView.setText(tips);
        a.recycle();
    }

    private void initViews() {
        tipsView = findViewById(R.id.tv_tips);
        contentEdit = findViewById(R.id.tv_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // maxLength minus the untrimmed length, e.g. a cap of 100 and 12 characters shows
                // "88".
                tipsView.setText(String.valueOf(maxLength - contentEdit.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns the trimmed text, while getLength counts the untrimmed characters.
     */
    public String getContent() {
        return contentEdit.getText().toString().trim();
    }

    public int getLength() {
        return contentEdit.getText().toString().length();
    }

    /**
     * No length check here, unlike TipsEditText.setText.
     */
    public void setText(String s) {
        contentEdit.setText(s);
    }

    public void setTextSize(float size) {
        contentEdit.setTextSize(size);
    }


    public EditText getEditText() {
        return contentEdit;
    }


}
