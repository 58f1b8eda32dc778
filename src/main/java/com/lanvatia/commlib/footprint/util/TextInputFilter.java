package com.lanvatia.commlib.footprint.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.lanvatia.nflib.utils.StringUtils;

/**
 * Drops typed text that holds emoji.
 */
public class TextInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return StringUtils.containsEmoji(source.subSequence(start, end).toString()) ? "" : null;
    }
}
