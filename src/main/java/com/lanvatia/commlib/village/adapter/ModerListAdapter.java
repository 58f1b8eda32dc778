package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.Moder;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * Collected issues: title, who raised them, when and at which stage; with none, one row says so
 * (a tap on it reloads).
 */
public class ModerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY = 1;
    private final Context context;
    private final List<Moder> items;
    private NFEmptyView.OnEmptyClickListener emptyClickListener;
    private int emptyType = NFEmptyView.TYPE_LOADING;

    public ModerListAdapter(Context context, List<Moder> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnEmptyClickListener(NFEmptyView.OnEmptyClickListener listener) {
        this.emptyClickListener = listener;
    }

    public void setEmptyType(int type) {
        this.emptyType = type;
    }

    @Override
    public int getItemViewType(int position) {
        return items.isEmpty() ? TYPE_EMPTY : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            NFEmptyView empty = new NFEmptyView(context);
            empty.setEmptyOnclickListner(emptyClickListener);
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_moder, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.isEmpty()) {
            ((NFEmptyView) holder.itemView).setEmptyType(emptyType);
            return;
        }
        Moder item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.userName + "  " + item.time);
        ((TextView) holder.itemView.findViewById(R.id.tv_process)).setText(item.process);
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 1 : items.size();
    }
}
