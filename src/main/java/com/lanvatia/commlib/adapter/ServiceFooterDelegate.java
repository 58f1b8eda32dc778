package com.lanvatia.commlib.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.DiscoverMoreServiceBean;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;

/**
 * Sections the other rows do not take (the recommended services): their name and their services
 * in four close columns.
 */
public class ServiceFooterDelegate implements ItemDelegate<DiscoverMoreServiceBean> {
    private final Context context;

    public ServiceFooterDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_normal_service;
    }

    @Override
    public boolean matches(DiscoverMoreServiceBean item, int position) {
        return !DiscoverMoreServiceAdapter.ALIAS_NORMAL.equals(item.alias) && !DiscoverMoreServiceAdapter.ALIAS_EXTRA.equals(item.alias);
    }

    @Override
    public void convert(BaseViewHolder holder, DiscoverMoreServiceBean item, int position) {
        holder.setText(R.id.title_tv, item.name);
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new ServiceGridAdapter(context, R.layout.item_normal_service_grid_item, item.list, true));
    }
}
