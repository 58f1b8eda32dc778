package com.lanvatia.nflib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field that tells its listener when its text has been cleared.
 */
public class ClearEditText extends AppCompatEditText {
    private OnClearListener clearListener;

    public interface OnClearListener {
        void onClear();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 && clearListener != null) {
                    clearListener.onClear();
                }
            }
        });
    }

    public void setOnClearListener(OnClearListener listener) {
        this.clearListener = listener;
    }
}
