package com.lanvatia.wubacountry.poverty.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a household's archive; a tapped one is shown large.
 */
public class PoorAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<String> images;

    public PoorAttachAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        int size = DensityUtils.dp2px(activity, 100);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageLoader2.loadImage(images.get(position), activity, (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.toImagePreview(position, new ArrayList<>(images));
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
