package com.lanvatia.nflib.common.adapter;

import android.content.Context;
import android.view.View;

/**
 * A row type that sets up each new row view once, before any bind.
 */
public interface ViewInitializer {
    void initView(Context context, View itemView);
}
