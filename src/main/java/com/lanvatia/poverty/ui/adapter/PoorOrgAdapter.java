package com.lanvatia.poverty.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.poverty.model.PoorOrgBean;

import java.util.List;

/**
 * Units a cadre can belong to; a tapped one is reported by its position.
 */
public class PoorOrgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnOrgClickListener {
        void onOrgClick(int position);
    }

    private final Activity activity;
    private final List<PoorOrgBean> orgs;
    private OnOrgClickListener listener;

    public PoorOrgAdapter(Activity activity, List<PoorOrgBean> orgs) {
        this.activity = activity;
        this.orgs = orgs;
    }

    public void setOnOrgClickListener(OnOrgClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        view.setPadding(30, 30, 30, 30);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(orgs.get(position).name);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOrgClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return orgs.size();
    }
}
