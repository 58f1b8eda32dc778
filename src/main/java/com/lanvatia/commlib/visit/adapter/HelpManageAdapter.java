/*
 * Builds one list from section models identified by itemType: 0 statistics, 1 tab bar, 2 sort
 * filter, 3 event records, 4 bound records. The leading models fill one position each, and the
 * last model in the list is expanded into its rows, so every position from the last model's slot
 * onward takes the last model's type. The tab model's tabIndex decides whether the count uses the
 * last model's events or its bindDatas. With no tab model the list is empty.
 */
package com.lanvatia.commlib.visit.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.help.holder.HelpBindHolder;
import com.lanvatia.commlib.help.holder.HelpStatisticsViewHolder;
import com.lanvatia.commlib.help.holder.HelpTabHolder;
import com.lanvatia.commlib.help.holder.HelpThingHolder;
import com.lanvatia.commlib.help.holder.OrderSortHolder;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.HelpBindListModel;
import com.lanvatia.commlib.visit.model.HelpManageItemModel;
import com.lanvatia.nflib.base.BaseActivity;

import java.util.List;

public class HelpManageAdapter extends RecyclerView.Adapter{

    private List<HelpManageItemModel> models;
    private BaseActivity activity;

    public HelpManageAdapter(List<HelpManageItemModel> models, BaseActivity activity){
        this.models = models;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if(getTabModel(1) != null) {
            if(getTabModel(1).tabIndex == 0){
                // The last model's own slot is its first row, hence the minus one. For example,
                // four models whose last holds five events give 4 + 5 - 1 = 8 rows, and positions
                // 3 to 7 map to events 0 to 4.
                return models.size() + models.get(models.size() - 1).events.size() - 1;
            }else{
                return models.size() + models.get(models.size() - 1).bindDatas.size() - 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if(position >= models.size()){
            // Positions past the model list reuse the last model's type, so all expanded rows
            // share one holder kind.
            return models.get(models.size()-1).itemType;
        }
        return models.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case 0:
                ((HelpStatisticsViewHolder)holder).bind(getTabModel(0));
                break;
            case 1:
                ((HelpTabHolder)holder).bind(getTabModel(1).tabIndex);
                break;
            case 2:
                ((OrderSortHolder)holder).bind(getTabModel(2).getFilterData());
                break;
            case 3:
                // The offset maps the first expanded row, at position models.size() - 1, to list
                // index 0.
                EventRecordListModel.EventRecordModel itemModel = getTabModel(3).events.get(position-models.size() + 1);
                ((HelpThingHolder)holder).bind(itemModel);
                break;
            case 4:
                HelpBindListModel.HelpBindModel bindModel = getTabModel(4).bindDatas.get(position-models.size() + 1);
                ((HelpBindHolder)holder).bind(bindModel);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return HelpStatisticsViewHolder.create(activity,parent);
            case 1:
                return HelpTabHolder.create(activity, parent);
            case 2:
                return OrderSortHolder.create(activity, parent);
            case 3:
                return HelpThingHolder.create(activity, parent);
            case 4:
                return HelpBindHolder.create(activity, parent);
        }
        return null;
    }

    /**
     * Linear search that returns the first model of the given type, or null. It runs on every
     * count and bind.
     */
    public HelpManageItemModel getTabModel(int type){
        for(HelpManageItemModel model:models){
            if(model.itemType == type){
                return model;
            }
        }
        return null;
    }
}
