/*
 * Describes one row kind: its layout, the items it accepts, and how it binds them.
 */
package com.lanvatia.nflib.common.adapter;

public interface ItemDelegate<T> {
    int getLayoutId();

    boolean matches(T item, int position);

    void convert(BaseViewHolder holder, T item, int position);
}
