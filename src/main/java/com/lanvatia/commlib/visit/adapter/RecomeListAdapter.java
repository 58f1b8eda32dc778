/*
 * Recycler adapter for recommended households. It registers a single PoorRecomeDelegate at
 * construction and gives it the context and the shared data list, so the delegate renders the
 * rows.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;

import com.lanvatia.commlib.visit.adapter.delegate.PoorRecomeDelegate;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.model.PoorRecome;

import java.util.List;

public class RecomeListAdapter extends BaseRecyclerAdapter<PoorRecome> {

    public RecomeListAdapter(Context context, List<PoorRecome> mData) {
        super(context, mData);
        // Runs after super so that context and data are already set when the delegate receives
        // them.
        setupItems();
    }

    protected void setupItems() {
        addDelegate(new PoorRecomeDelegate(context, data));
    }

}
