// Stand-in for the Symetor keyboard library (proprietary, on no registry): plain views.
// A key shows its text and stands for its value; its background follows the pressed state.
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Key extends TextView {
    private CharSequence value;

    public Key(Context context, String text, String value, float weight, Drawable normal, Drawable pressed) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        setTextAndValue(text, value);
        setBackgroundDrawables(normal, pressed);
    }

    public CharSequence getValue() {
        return value;
    }

    public void setTextAndValue(String text, String value) {
        setText(text);
        this.value = value;
    }

    public void setBackgrounds(String normal, String pressed) {
        setBackgroundDrawables(DrawableLoader.loadDrawable(normal), DrawableLoader.loadDrawable(pressed));
    }

    private void setBackgroundDrawables(Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        setBackground(states);
    }

    public void setPrivateOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
