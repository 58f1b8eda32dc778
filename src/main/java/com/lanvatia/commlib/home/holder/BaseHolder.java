package com.lanvatia.commlib.home.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a list that shows one piece of data; subclasses fill their views in bindData.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected T data;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void bindData(T data) {
        this.data = data;
    }
}
