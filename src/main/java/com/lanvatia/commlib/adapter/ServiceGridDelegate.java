/*
 * Renders one service category row for the multi-delegate adapter: a title, an optional
 * description and a nested three-column grid of that category's services. matches claims items
 * whose alias equals DiscoverMoreServiceAdapter.ALIAS_NORMAL, getLayoutId supplies the row layout,
 * and convert fills a reused row, rebuilding the inner grid's layout manager and adapter each
 * time.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.DiscoverMoreServiceBean;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;
import com.lanvatia.nflib.widget.GridDividerDecoration;

/**
 * des:服务网格项
 */
public class ServiceGridDelegate implements ItemDelegate<DiscoverMoreServiceBean> {
    private boolean compact;
    private Context context;

    /**
     * Defaults to the non-compact grid.
     */
    public ServiceGridDelegate(Context context) {
        this(context, false);
    }

    public ServiceGridDelegate(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    @Override
    public void convert(BaseViewHolder holder, DiscoverMoreServiceBean t, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // A fresh three-span GridLayoutManager is set on every bind, replacing the one left by the
        // previous item.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // 复用时不重复添加分割线
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridDividerDecoration(context, Color.parseColor("#d7d7d7"), 1));
        }

        // The item's own service list and the compact flag go to a new nested grid adapter on each
        // bind.
        recyclerView.setAdapter(new ServiceGridAdapter(context, R.layout.item_normal_service_grid_item, t.list, compact));
        holder.setText(R.id.title_tv, t.name);

        TextView descView = holder.getView(R.id.desc_tv);

        // An empty or null desc hides the view; otherwise visibility is restored, since a reused
        // row may have been hidden earlier.
        if (TextUtils.isEmpty(t.desc)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(t.desc);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_normal_service;
    }

    @Override
    public boolean matches(DiscoverMoreServiceBean item, int position) {
        // TextUtils.equals accepts a null alias, which simply does not match.
        return TextUtils.equals(DiscoverMoreServiceAdapter.ALIAS_NORMAL, item.alias);
    }
}
