package com.lanvatia.nflib.view.holder;

import android.content.Context;
import android.view.View;

import com.lanvatia.nflib.common.adapter.BaseViewHolder;

/**
 * The "nothing here" row of a list.
 */
public class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(Context context, View view) {
        super(context, view);
    }

    public void showEmpty() {
        getItemView().setVisibility(View.VISIBLE);
    }
}
