package com.lanvatia.wubacountry.poverty.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.poverty.model.PoorRecome;

import java.util.List;

/**
 * Households waiting for help (结对帮扶): name, address, why they are poor and who helps them.
 */
public class PoorRecomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PoorRecome> list;
    private final Activity activity;

    public PoorRecomeAdapter(List<PoorRecome> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_poor_recome, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoorRecome poor = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(poor.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(poor.address + " " + poor.povertyReason);
        ((TextView) holder.itemView.findViewById(R.id.tv_pair)).setText(poor.helpName);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
