package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

/**
 * A list of named choices (good-news templates); a tap hands the chosen item to the listener.
 */
public class SelectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<ResultBean> items;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View v, Object data);
    }

    public SelectListAdapter(Context context, List<ResultBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setData(List<ResultBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<ResultBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ResultBean item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.name);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
