/*
 * Shows the village affairs shortcuts as a non-scrolling grid inside a list row. The holder keeps
 * its own item list, which its adapter reads; bindData copies new data into that list and
 * refreshes the adapter. Each grid click logs an analytics event with the item's title and opens
 * that item's menu.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.BaseTitleGridBean;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.village.view.adapter.VillageGridAdapter;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 村务grid holder
 */
public class VillageGridHolder extends BaseHolder<List<BaseTitleGridBean>> {
    public NoScrollGridView gridView;
    private VillageGridAdapter adapter;
    /**
     * This same list object is given to the adapter, so it is changed in place and never replaced,
     * to keep the adapter and the click handler in step.
     */
    private List<BaseTitleGridBean> items = new ArrayList<>();
    public static VillageGridHolder create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_village_item1, parent, false);
        return new VillageGridHolder(view);
    }
    public VillageGridHolder(View itemView) {
        super(itemView);
        gridView = itemView.findViewById(R.id.grid_view);
        adapter = new VillageGridAdapter(items, itemView.getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the holder's list, which matches the adapter's
                // because both read the same list.
                BaseTitleGridBean data = items.get(position);
                Analytics.onEvent("home_rich_btn", data.TitleName);
                QuestionRouter.openGridMenu(data, gridView.getContext());
            }
        });
    }

    @Override
    public void bindData(List<BaseTitleGridBean> data) {
        super.bindData(data);
        ViewGroup.LayoutParams lp1 = itemView.getLayoutParams();
        // Non-empty data replaces the items and wraps the row's height. Empty or null data only
        // collapses the row to zero height and leaves the earlier items in the adapter.
        if(data!=null && !data.isEmpty()){
            lp1.height = -2;
            itemView.setLayoutParams(lp1);
            items.clear();
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }else{
            lp1.height = 0;
            itemView.setLayoutParams(lp1);
        }
    }
}
