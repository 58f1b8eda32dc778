package com.lanvatia.commlib.widget.empty;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

/**
 * The empty row of a list.
 */
public class EmptySupportAdapter {

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public NFEmptyView emptyView;

        public EmptyViewHolder(NFEmptyView emptyView) {
            super(emptyView);
            this.emptyView = emptyView;
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }
}
