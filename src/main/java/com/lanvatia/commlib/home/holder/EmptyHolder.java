/*
 * Wraps the empty-state layout in a RecyclerView view holder with no bind step, so it only shows
 * static content.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;

public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(View itemView) {
        super(itemView);
    }

    public static EmptyHolder create(Context context, ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView add the view itself while parent
        // still supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
        return new EmptyHolder(view);
    }
}
