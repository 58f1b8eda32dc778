// Stand-in for the Symetor keyboard library (proprietary, on no registry): plain views.
// A key that types its value; keyCode names a special key such as space.
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class LetterKey extends Key {
    public LetterKey(Context context, String text, String value, int keyCode, float weight) {
        this(context, text, value, keyCode, weight, null, null);
    }

    public LetterKey(Context context, String text, String value, int keyCode, float weight, Drawable normal, Drawable pressed) {
        super(context, text, value, weight, normal, pressed);
    }
}
