/*
 * Holds a row view and its tv_click child, and reports taps on that child to a listener together
 * with this holder and a position.
 */
package com.lanvatia.nflib.holder;

import android.content.Context;
import android.view.View;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;

public class ClickableViewHolder extends BaseViewHolder {

    protected BaseRecyclerAdapter.OnItemClickListener clickListener;
    public View rootView;
    public View clickView;

    public ClickableViewHolder(Context context, View view) {
        super(context, view);
        this.rootView = view;
        clickView = rootView.findViewById(R.id.tv_click);
    }


    /**
     * The position is captured when this is called, so it must be called again after rebinding.
     * The listener is looked up at tap time, so setListener may come before or after, and taps do
     * nothing while it is null.
     */
    public void setOnItemClick(final int position) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(clickView, ClickableViewHolder.this, position);
                }
            }
        });
    }

    public void setListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

}
