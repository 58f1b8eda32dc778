/*
 * Lists map positions as cards in a RecyclerView, each with a Glide-loaded image plus title,
 * address, classification and distance text. setPositions copies the caller's items into an
 * internal list and refreshes every row, while clearPositions empties that list without notifying.
 * Each card has three click targets: the navigation button hands the title and coordinates to an
 * external map app, the image opens a preview, and the card itself opens a web page whose URL
 * depends on verification status.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PositionModel;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.MapNavigator;

import java.util.ArrayList;
import java.util.List;

public class MapPositionAdapter extends RecyclerView.Adapter<MapPositionAdapter.MapItemHolder> {
    /**
     * Owned by the adapter and never reassigned, so it is never null; callers' lists are copied
     * in, not kept.
     */
    private List<PositionModel> positions = new ArrayList<>();

    /**
     * Replaces all content; a null argument would make addAll throw.
     */
    public void setPositions(List<PositionModel> positions) {
        this.positions.clear();
        this.positions.addAll(positions);
        notifyDataSetChanged();
    }

    private Context context;
    /**
     * Shared request options: images are center-cropped, and the same placeholder drawable shows
     * while loading and on failure.
     */
    private com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.mipmap.ic_map_item_bg_holder).error(R.mipmap.ic_map_item_bg_holder);

    public MapPositionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MapItemHolder holder, int position) {
        final PositionModel item = positions.get(position);
        // A null entry is skipped, leaving the recycled holder with whatever the previous bind
        // set.
        if (item != null) {
            com.bumptech.glide.Glide.with(context).load(item.image).apply(options).into(holder.image);
            holder.titleText.setText(item.title);
            holder.addressText.setText(item.address);
            holder.classificationText.setText(item.classification);
            holder.distanceText.setText(item.distance);
            // Listeners are reassigned on every bind, so a recycled holder acts on the item
            // captured for its current position.
            holder.navigationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //交给导航app
                    MapNavigator.openMap(context, item.title, item.latitue + "", item.longitude + "");
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRouter.previewImage(item.image);
                }
            });
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A verifyStatus of 1 selects the verified-position page; any other value
                    // selects the plain position page.
                    if (item.verifyStatus == 1) {
                        AppRouter.openWebPage(ApiUrls.getVerifiedPositionUrl(item.id), "");
                    } else {
                        AppRouter.openWebPage(ApiUrls.getPositionUrl(item.id), "");
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public MapItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_map, parent, false);
        return new MapItemHolder(view);
    }

    @Override
    public int getItemCount() {
        if (positions != null) {
            return positions.size();
        }
        return 0;
    }

    /**
     * Does not notify, so the RecyclerView keeps showing the old rows until the next refresh.
     */
    public void clearPositions() {
        positions.clear();
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter; views are looked up once
     * here instead of on every bind.
     */
    public class MapItemHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        /**
         * navigationButton is a TextView that serves as the clickable navigation target.
         */
        TextView titleText, distanceText, classificationText, addressText, navigationButton;
        View root;

        public MapItemHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = itemView.findViewById(R.id.map_item_image);
            titleText = itemView.findViewById(R.id.map_item_title);
            distanceText = itemView.findViewById(R.id.map_item_distance);
            classificationText = itemView.findViewById(R.id.map_item_classification);
            addressText = itemView.findViewById(R.id.map_item_address);
            navigationButton = itemView.findViewById(R.id.map_item_navigation);
        }


    }
}
