/*
 * Lays out a search screen as a search row at position 0, a history tags row at position 1, and
 * recommended households from position 2 on. One HelpSearchEvent created in the constructor is
 * handed to both the search holder and the history holder, so those rows share it.
 * selectedPosition is passed to the history row on each bind.
 */
package com.lanvatia.commlib.visit.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.common.model.CacheHistoryModel;
import com.lanvatia.commlib.help.holder.BindPoorHolder;
import com.lanvatia.commlib.help.holder.HelpHistoryHolder;
import com.lanvatia.commlib.help.holder.HelpSearchHolder;
import com.lanvatia.commlib.visit.model.HelpSearchEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.PoorRecome;

import java.util.List;

public class HelpSearchAdapter extends RecyclerView.Adapter {

    /**
     * Number of fixed rows ahead of the recommendations. It is also subtracted from the position
     * to index recomeList.
     */
    public static final int VIEW_TYPE_COUNT = 2;
    private List<PoorRecome> recomeList;
    private BaseActivity activity;
    private HelpSearchEvent searchEvent;
    public List<CacheHistoryModel> historyList;
    public int selectedPosition;

    public HelpSearchAdapter(BaseActivity activity, List<PoorRecome> recomeList, List<CacheHistoryModel> historyList){
        this.recomeList = recomeList;
        this.activity = activity;
        searchEvent = new HelpSearchEvent();
        this.historyList = historyList;
    }

    @Override
    public int getItemCount() {
        // A null list still shows the two fixed rows.
        if(recomeList == null)
            return VIEW_TYPE_COUNT;
        else
            return VIEW_TYPE_COUNT + recomeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case VIEW_TYPE_SEARCH:
                ((HelpSearchHolder)holder).bind(searchEvent);
                break;
            case VIEW_TYPE_TAGS:
                ((HelpHistoryHolder)holder).showHistory(historyList, searchEvent, selectedPosition);
                break;
            case VIEW_TYPE_RECOMMEND:
                ((BindPoorHolder)holder).bind(recomeList.get(position - VIEW_TYPE_COUNT));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case VIEW_TYPE_SEARCH:
                return HelpSearchHolder.create(activity, parent);
            case VIEW_TYPE_TAGS:
                return HelpHistoryHolder.create(activity, parent);
            case VIEW_TYPE_RECOMMEND:
                return BindPoorHolder.create(activity, parent);
        }
        // Reached only for a view type other than the three returned by getItemViewType.
        return null;
    }

    protected static final int VIEW_TYPE_SEARCH = 0;
    protected static final int VIEW_TYPE_TAGS = 1;
    protected static final int VIEW_TYPE_RECOMMEND = 2;

    /**
     * Only stores the index, so the history row reflects it the next time that row is bound.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return VIEW_TYPE_SEARCH;
        }else if(position == 1){
            return VIEW_TYPE_TAGS;
        }
        return  VIEW_TYPE_RECOMMEND;
    }
}
