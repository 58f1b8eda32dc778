/*
 * Wraps the list-loading layout in a view holder with no bind step, so it only shows static
 * content.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;

public class LoadingHolder extends RecyclerView.ViewHolder {
    public LoadingHolder(View itemView) {
        super(itemView);
    }

    public static LoadingHolder create(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView attaches it and parent only
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.listload_layout, parent, false);
        return new LoadingHolder(view);
    }
}
