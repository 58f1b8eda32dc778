/*
 * Renders a DiscoverMoreServiceBean whose alias equals DiscoverMoreServiceAdapter.ALIAS_EXTRA as a
 * horizontal strip of service roles. An ItemDelegate-based recycler adapter calls matches to
 * choose this delegate for a row, then calls convert to bind it. On each bind, convert collapses
 * the row when the bean has no roles and builds a fresh horizontal RecyclerView adapter over
 * bean.list. Tapping a role opens RolesHomeActivity with that role's itemscode in the fragmentName
 * extra.
 */
package com.lanvatia.commlib.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.common.model.DiscoverMoreServiceBean;
import com.lanvatia.commlib.common.view.activity.RolesHomeActivity;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.common.adapter.BaseViewHolder;
import com.lanvatia.nflib.common.adapter.ItemDelegate;

import java.util.List;

/**
 * 服务角色横向列表
 */
public class DiscoverServiceDelegate implements ItemDelegate<DiscoverMoreServiceBean> {
    @Override
    public int getLayoutId() {
        return R.layout.item_delegate_service_roles;
    }

    @Override
    public boolean matches(DiscoverMoreServiceBean item, int position) {
        // TextUtils.equals is null-safe and treats two nulls as equal, so a bean with a null alias
        // matches only if ALIAS_EXTRA is null as well.
        return TextUtils.equals(item.alias, DiscoverMoreServiceAdapter.ALIAS_EXTRA);
    }

    @Override
    public void convert(BaseViewHolder holder, final DiscoverMoreServiceBean bean, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        List<BaseTitleGridBean> list = bean.list;
        // A null or empty role list sets the row's height to zero rather than removing it, so the
        // slot stays in the outer list without showing an empty strip. Any other list restores
        // WRAP_CONTENT, which matters because the same row view may have been collapsed for an
        // earlier bean.
        if (list == null || list.isEmpty()) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.itemView.setLayoutParams(params);
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // The layout manager and the adapter are created anew on every bind, replacing whatever a
        // recycled row held.
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.getItemView().getContext(), LinearLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter<BaseTitleGridBean> adapter = new ServiceRolesAdapter(holder.getItemView().getContext(), R.layout.item_view_service_roles, bean.list);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(holder.itemView.getContext(), RolesHomeActivity.class);
                // Here holder is the tapped inner role cell, not the outer row. position indexes
                // bean.list, the same list given to the inner adapter, so the extra belongs to the
                // role that was tapped.
                intent.putExtra("fragmentName", bean.list.get(position).itemscode);
                holder.itemView.getContext().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
