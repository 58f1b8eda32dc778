package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.CmsDetailForServer;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.nfempty.NFEmptyView;

import java.util.List;

/**
 * Rows of a cms article list (title, author, first cover image); a tapped row opens the article's
 * page. An empty list shows one NFEmptyView row of the type last set.
 */
public class CmsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_EMPTY = -1;
    private final Context context;
    private final List<CmsDetailForServer> items;
    private NFEmptyView.OnEmptyClickListener emptyListener;
    private int emptyType = NFEmptyView.TYPE_LOADING;

    public CmsListAdapter(Context context, List<CmsDetailForServer> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnEmptyClickListener(NFEmptyView.OnEmptyClickListener listener) {
        this.emptyListener = listener;
    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    @Override
    public int getItemViewType(int position) {
        return items.isEmpty() ? TYPE_EMPTY : 0;
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 1 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new RecyclerView.ViewHolder(new NFEmptyView(context)) {
            };
        }
        return new CmsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cms_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof NFEmptyView) {
            NFEmptyView emptyView = (NFEmptyView) holder.itemView;
            emptyView.setEmptyType(emptyType);
            emptyView.setEmptyOnclickListner(emptyListener);
            return;
        }
        final CmsDetailForServer item = items.get(position);
        CmsViewHolder viewHolder = (CmsViewHolder) holder;
        viewHolder.titleView.setText(item.title);
        viewHolder.authorView.setText(item.author);
        if (item.imgs != null && item.imgs.size() > 0) {
            viewHolder.coverView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(item.imgs.get(0), context, viewHolder.coverView);
        } else {
            viewHolder.coverView.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(v -> AppRouter.openYicunUrl(item.url, item.title));
    }

    static class CmsViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView, authorView;
        final ImageView coverView;

        CmsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
            coverView = itemView.findViewById(R.id.iv_cover);
        }
    }
}
