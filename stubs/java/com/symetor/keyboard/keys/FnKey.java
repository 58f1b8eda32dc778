// Stand-in for the Symetor keyboard library (proprietary, on no registry): plain views.
// A function key (case switch, delete) named by its key code.
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class FnKey extends Key {
    public FnKey(Context context, String text, String value, int keyCode, float weight, Drawable normal, Drawable pressed) {
        super(context, text, value, weight, normal, pressed);
    }
}
