package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.DiscovertyItemBean;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The village picker's grid of areas: cover, name, popularity and where it lies; a tap opens the
 * area's page.
 */
public class VillageAdapter extends RecyclerView.Adapter<VillageAdapter.VillageHolder> {
    private final List<DiscovertyItemBean> items;
    private final Context context;

    public VillageAdapter(List<DiscovertyItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public VillageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VillageHolder(LayoutInflater.from(context).inflate(R.layout.item_village_select_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VillageHolder holder, int position) {
        final DiscovertyItemBean item = items.get(position);
        ImageLoader2.loadImage(item.attachid, context, holder.cover);
        holder.title.setText(item.title);
        holder.label.setText(item.label);
        holder.address.setText(item.address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openWebView(ApiUrls.getRegionUrl(item.areacode, item.title), "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VillageHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, label, address;

        VillageHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            label = itemView.findViewById(R.id.tv_label);
            address = itemView.findViewById(R.id.tv_address);
        }
    }
}
