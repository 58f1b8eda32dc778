/*
 * Shows a row's refresh layout and fades the whole row in.
 */
package com.lanvatia.nflib.holder;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;

public class RefreshViewHolder extends BaseViewHolder {
    public View rootView;
    public View refreshLayout;

    public RefreshViewHolder(Context context, View view) {
        super(context, view);
        this.rootView = view;
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
    }

    public void showLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        // Jumps to alpha 0.1, then animates to 0.9 over 600 ms, so the row ends slightly
        // translucent.
        rootView.setAlpha(0.1f);
        ViewCompat.animate(rootView)
                .alpha(0.9f)
                .setDuration(600)
                .start();

    }

}
