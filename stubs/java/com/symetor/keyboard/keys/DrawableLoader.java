// Stand-in for the Symetor keyboard library (proprietary, on no registry): plain views.
// Loads a key image packed on the class path under /res/drawable/, or null when there is none.
package com.symetor.keyboard.keys;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class DrawableLoader {
    public static Drawable loadDrawable(String name) {
        InputStream in = DrawableLoader.class.getResourceAsStream("/res/drawable/" + name);
        return in == null ? null : new BitmapDrawable(BitmapFactory.decodeStream(in));
    }
}
