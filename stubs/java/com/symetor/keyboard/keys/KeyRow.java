// Stand-in for the Symetor keyboard library (proprietary, on no registry): plain views.
// One row of keys.
package com.symetor.keyboard.keys;

import android.content.Context;
import android.widget.LinearLayout;

public class KeyRow extends LinearLayout {
    public KeyRow(Context context) {
        super(context);
    }

    public void addKey(Key key) {
        addView(key);
    }
}
