package com.lanvatia.commlib.qa.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * A list of rows of one layout that, when empty and asked to, shows one row with emptyText.
 * A tap on a row goes to onItemClick.
 */
public abstract class EmptyListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_EMPTY = 1;
    protected final Context context;
    protected final List<T> list;
    private final int layoutId;
    private boolean showEmpty;
    public String emptyText;

    public EmptyListAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    public void setEmptyVisible(boolean visible) {
        setShowEmpty(visible);
    }

    protected abstract void bind(BaseViewHolder holder, T item);

    protected void onItemClick(T item) {
    }

    /**
     * The row shown for an empty list.
     */
    protected View createEmptyView(ViewGroup parent) {
        View view = View.inflate(context, R.layout.empty_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    protected void bindEmptyView(View view) {
        if (!StringUtils.isEmpty(emptyText)) {
            ((TextView) view.findViewById(R.id.empty_text)).setText(emptyText);
        }
    }

    @Override
    public int getItemCount() {
        return list.isEmpty() && showEmpty ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.isEmpty() ? TYPE_EMPTY : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return BaseViewHolder.fromView(context, createEmptyView(parent));
        }
        return BaseViewHolder.inflate(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_EMPTY) {
            bindEmptyView(holder.getItemView());
            return;
        }
        final T item = list.get(position);
        bind(holder, item);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }
}
