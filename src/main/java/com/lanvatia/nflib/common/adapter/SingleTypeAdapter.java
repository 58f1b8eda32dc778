/*
 * Adapter with a single row kind: one delegate that matches every item, uses the given layout, and
 * binds through the subclass's convert.
 */
package com.lanvatia.nflib.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

public abstract class SingleTypeAdapter<T> extends BaseRecyclerAdapter<T> {

    protected int layoutId;
    protected LayoutInflater inflater;

    public SingleTypeAdapter(final Context context, final int layoutId, List<T> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        addDelegate(new ItemDelegate<T>() {
            @Override
            public void convert(BaseViewHolder holder, T item, int position) {
                SingleTypeAdapter.this.convert(holder, item, position);
            }

            @Override
            public int getLayoutId() {
                // Returns the constructor argument, so later changes to the layoutId field do not
                // change the inflated layout.
                return layoutId;
            }

            @Override
            public boolean matches(T item, int position) {
                // Because every item matches, no further delegate is needed.
                return true;
            }
        });
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);
}
