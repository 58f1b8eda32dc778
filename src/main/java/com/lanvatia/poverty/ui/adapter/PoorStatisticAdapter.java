package com.lanvatia.poverty.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PoorStatisticList;

import java.util.List;

/**
 * Rows of the statistics lists: an area, a unit or a helper, with the households and the help
 * counted for it.
 */
public class PoorStatisticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum AdapterType {VILLAGE, ORG, HELPMAN}

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<PoorStatisticList> list;
    private final AdapterType type;
    private OnItemClickListener listener;

    public PoorStatisticAdapter(Context context, List<PoorStatisticList> list, AdapterType type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poor_statistic, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        PoorStatisticList item = list.get(position);
        String name = type == AdapterType.VILLAGE ? item.areaName : type == AdapterType.ORG ? item.orgName : item.name;
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(name);
        ((TextView) holder.itemView.findViewById(R.id.tv_help_poverty)).setText(item.helpPovertyCount);
        ((TextView) holder.itemView.findViewById(R.id.tv_help_count)).setText(item.helpCount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
