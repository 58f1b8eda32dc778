package com.lanvatia.poverty.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.PoorRecome;
import com.lanvatia.poverty.R;

import java.util.List;

/**
 * The households a helper is paired with; one opens its archive to keep it.
 */
public class PoorRecomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<PoorRecome> list;

    public PoorRecomeAdapter(Activity activity, List<PoorRecome> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_poor_recome, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PoorRecome poor = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(poor.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(poor.regionName + " " + poor.address);
        holder.itemView.findViewById(R.id.tv_pair).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.start(AppRouter.intent("com.lanvatia.wubacountry.poverty.view.activity.PoorLookInfoNewAcitivity")
                        .putExtra("id", poor.id).putExtra("type", 1));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
