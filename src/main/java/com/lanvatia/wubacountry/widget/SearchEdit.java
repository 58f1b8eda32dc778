/*
 * Search box that keeps its hint and left icon centered while idle and switches to a normal
 * left-aligned layout with a clear icon once it gains focus. Focus changes set the focusedEmpty
 * flag, and onDraw picks the layout from it. Text changes decide whether the clear icon exists,
 * and a tap on the right icon area empties the field. Releasing Enter hides the keyboard and calls
 * the registered OnSearchClickListener.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.lanvatia.wubacountry.R;

public class SearchEdit extends AppCompatEditText implements
        View.OnKeyListener, View.OnFocusChangeListener, TextWatcher {

    private OnSearchClickListener searchListener;
    /**
     * Snapshot of the drawables applied by the superclass constructor; index 0 is the left icon
     * that both layouts reuse.
     */
    private Drawable[] compoundDrawables;
    private Drawable leftDrawable;
    private Drawable clearDrawable;
    /**
     * True selects the left-aligned layout in onDraw; because onFocusChange only updates it while
     * the text is empty, it stays true after focus leaves a field that holds text.
     */
    private boolean focusedEmpty = false;
    /**
     * While true, onFocusChange leaves focusedEmpty alone; the flag is cleared on the Enter
     * release or by the next key that is not Enter.
     */
    private boolean enterPressed = false;

    public SearchEdit(Context context) {
        this(context, null);
        initListeners();
    }

    private void initListeners() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        addTextChangedListener(this);
        compoundDrawables = getCompoundDrawables();
    }

    public SearchEdit(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        initListeners();
    }

    public SearchEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon exists only while there is text; onDraw attaches it on the right in the
        // focused layout.
        if (length() < 1) {
            clearDrawable = null;
        } else {
            clearDrawable = getResources().getDrawable(R.mipmap.ic_edit_input_clear);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusedEmpty) {
            if (length() < 1) {
                clearDrawable = null;
            }
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null,
                    clearDrawable, null);
            super.onDraw(canvas);
        } else {
            leftDrawable = compoundDrawables[0];
            CharSequence hint = getHint();
            float bodyWidth = (hint == null ? 0 : getPaint().measureText(hint.toString())) +
                    getCompoundDrawablePadding() + (leftDrawable == null ? 0 : leftDrawable.getIntrinsicWidth());
            // Shifts the canvas so the hint and icon sit centered: width 400, paddings of 20 and
            // 20, a hint 100 wide, drawable padding 8 and a 32-wide icon give a body of 140 and a
            // shift of 110.
            canvas.translate((getWidth() - bodyWidth - getPaddingLeft() - getPaddingRight()) / 2, 0);
            super.onDraw(canvas);
        }
    }

    @Override
    public void onFocusChange(View arg0, boolean focused) {
        if (!enterPressed && TextUtils.isEmpty(getText().toString())) {
            this.focusedEmpty = focused;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        enterPressed = (keyCode == KeyEvent.KEYCODE_ENTER);
        if (enterPressed && searchListener != null) {
            // The keyboard is hidden on both the press and the release of Enter, but the search
            // fires only on release, so one press triggers it once.
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            //松开键盘寻找条件
            if (event.getAction() == KeyEvent.ACTION_UP) {
                enterPressed = false;
                searchListener.onSearchClick(view);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The band between the total and the plain right padding is where the right compound
            // drawable sits; lifting a finger there empties the text, which in turn removes the
            // clear icon through afterTextChanged.
            if (event.getX() > getWidth() - getTotalPaddingRight() &&
                    event.getX() < getWidth() - getPaddingRight()) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        searchListener = listener;
    }

    public interface OnSearchClickListener {
        void onSearchClick(View view);
    }
}
