/*
 * Shows one header row followed by one row per recommended household. Position 0 always maps to
 * the header type and binds the model stored by setBindModel. Every later position maps to an item
 * and binds recomeList at position minus one, so list indices are shifted by the header.
 */
package com.lanvatia.commlib.visit.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.help.holder.DelegateHelpHolder;
import com.lanvatia.commlib.help.holder.HelpManageHeaderHolder;
import com.lanvatia.commlib.visit.model.HelpBindListModel;
import com.lanvatia.nflib.model.PoorRecome;

import java.util.List;

public class HelpBindAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private Context context;
    private List<PoorRecome> recomeList;
    private HelpBindListModel.HelpBindModel bindModel;

    public HelpBindAdapter(Context context, List<PoorRecome> recomeList) {
        this.context = context;
        this.recomeList = recomeList;
    }

    @Override
    public int getItemCount() {
        // The extra one counts the header, so an empty list still yields a single header row.
        return recomeList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                ((HelpManageHeaderHolder) holder).bind(bindModel);
                break;
            case TYPE_ITEM:
                ((DelegateHelpHolder) holder).bind(recomeList.get(position - 1));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return HelpManageHeaderHolder.create(context, parent);
            case TYPE_ITEM:
                return DelegateHelpHolder.create(context, parent);
        }
        // Reached only for a view type other than the two defined here, which getItemViewType
        // never returns.
        return null;
    }

    /**
     * Rows already bound keep the old model until they are rebound, because no change notification
     * is sent here.
     */
    public void setBindModel(HelpBindListModel.HelpBindModel bindModel) {
        this.bindModel = bindModel;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }
}
