/*
 * Lists region search results as single text rows. Tapping a row that has a name opens a web page
 * whose address ApiUrls.getRegionUrl builds from the result's orgAreacode and name. The text shown
 * prefers fullName over name whenever fullName is non-empty.
 */
package com.lanvatia.commlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.RegionSearchBean;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * 村庄搜索结果 adapter
 */
public class RegionSearchAdapter extends RecyclerView.Adapter {
    List<RegionSearchBean.ResultBean> results;
    Context context;

    public RegionSearchAdapter(List<RegionSearchBean.ResultBean> results, Context context) {
        this.results = results;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegionViewHolder viewHolder = (RegionViewHolder) holder;
        final RegionSearchBean.ResultBean result = results.get(position);
        // Rows without a name get empty text and lose any click listener left from a recycled row.
        // A fullName may still be shown below, but such a row stays inert.
        if (!StringUtils.isEmpty(result.name)) {
            viewHolder.nameView.setText(result.name);
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRouter.openWebView(ApiUrls.getRegionUrl(result.orgAreacode, result.name), "");
                }
            });
        } else {
            viewHolder.nameView.setText("");
            viewHolder.rootView.setOnClickListener(null);
        }
        // This runs after the name branch, so a non-empty fullName always wins; a result named
        // "East" with fullName "North County East" shows the full form, while taps still use name.
        if (!StringUtils.isEmpty(result.fullName)) {
            viewHolder.nameView.setText(result.fullName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_villageselect_item,
                        viewGroup, false);
        return new RegionSearchAdapter.RegionViewHolder(view);
    }


    /**
     * Caches the row's root, which receives the click, and the name TextView, so binds skip
     * repeated view lookups.
     */
    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
