// Stand-in for com.github.nukc.LoadMoreWrapper.LoadMoreAdapter (nukc, not served by any registry).
// It shows the wrapped adapter's items and then a footer: while loading more is enabled the footer
// view, and binding it calls OnLoadMoreListener (once per data change); once disabled, a "no more"
// line if that was asked for, else nothing.
package com.github.nukc.LoadMoreWrapper;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_NO_MORE = -3;

    private final RecyclerView.Adapter adapter;
    private final Enabled enabled = new Enabled();
    int footerResId = View.NO_ID;
    boolean showNoMore;
    OnLoadMoreListener listener;
    private RecyclerView recyclerView;
    private boolean loading;

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** Handed to OnLoadMoreListener: tells whether loading more is still enabled. */
    public static class Enabled {
        private boolean loadMoreEnabled = true;

        public boolean getLoadMoreEnabled() {
            return loadMoreEnabled;
        }
    }

    LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        if (enabled.loadMoreEnabled == loadMoreEnabled) return;
        enabled.loadMoreEnabled = loadMoreEnabled;
        loading = false;
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    private boolean hasFooter() {
        return enabled.loadMoreEnabled || showNoMore;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < adapter.getItemCount()) return adapter.getItemViewType(position);
        return enabled.loadMoreEnabled ? TYPE_FOOTER : TYPE_NO_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = footerResId != View.NO_ID
                    ? LayoutInflater.from(parent.getContext()).inflate(footerResId, parent, false)
                    : new ProgressBar(parent.getContext());
            return new RecyclerView.ViewHolder(footer) {};
        }
        if (viewType == TYPE_NO_MORE) {
            TextView noMore = new TextView(parent.getContext());
            noMore.setGravity(Gravity.CENTER);
            noMore.setText("没有更多了");
            noMore.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(noMore) {};
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, java.util.Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position, payloads);
        } else if (enabled.loadMoreEnabled && listener != null && !loading && recyclerView != null) {
            loading = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMore(enabled);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < adapter.getItemCount() ? 1 : grid.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }
}
