// Stand-in for the Symetor keyboard library (proprietary, on no registry): plain views.
// The keyboard: a column of rows; the letter and digit keys it sets up are kept for case switching.
package com.symetor.keyboard.keys;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardView extends LinearLayout {
    private final List<Key> cacheKeys = new ArrayList<>();

    public KeyBoardView(Context context) {
        super(context);
    }

    protected Key setupLetterKey(Key key) {
        cacheKeys.add(key);
        return key;
    }

    protected Key setupDigitKey(Key key) {
        return key;
    }

    protected List<Key> getCacheKeys() {
        return cacheKeys;
    }
}
