package com.lanvatia.commlib.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holders of the lists: BaseHolder keeps the item a row shows.
 */
public class ListViewHolders {

    /**
     * A row showing one item; subclasses fill their views in bind or bindData (bind hands on to
     * bindData, so either may be overridden).
     */
    public static class BaseHolder<T> extends RecyclerView.ViewHolder {
        protected T model;

        public BaseHolder(View itemView) {
            super(itemView);
        }

        public void bind(T model) {
            bindData(model);
        }

        public void bindData(T model) {
            this.model = model;
        }
    }
}
