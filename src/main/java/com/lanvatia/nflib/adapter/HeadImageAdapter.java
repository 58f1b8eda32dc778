/*
 * Shows avatar images from a list of URL strings in a RecyclerView and forwards taps to one
 * OnHeadClickListener. Each bind loads the URL or falls back to a default face. It then installs
 * two click handlers, one on the whole item and one on the image, and both call the same listener
 * with the bound position and the view that was tapped.
 */
package com.lanvatia.nflib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

public class HeadImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> urls;
    private OnHeadClickListener listener;

    public interface OnHeadClickListener {
        void onClick(View view, int position);
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.listener = listener;
    }

    public HeadImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // urls is read without a null check; a null list yields a count of 0, so no bind happens
        // then.
        String url = urls.get(position);
        // A URL that StringUtils.isEmpty rejects gets the default face instead of a load.
        if (!StringUtils.isEmpty(url))
            ImageLoader2.loadImage(context, url, holder.headView);
        else
            holder.headView.setImageResource(R.mipmap.default_face_man);
        // Both handlers check listener at click time, so a listener set after binding still
        // receives taps. The view passed in tells an image tap apart from a tap elsewhere on the
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(holder.itemView, position);
                }
            }
        });
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(holder.headView, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the root of the XML are not applied.
        View v = View.inflate(context, R.layout.item_head_image, null);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView headView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.headView = itemView.findViewById(R.id.iv_head);
        }
    }
}
