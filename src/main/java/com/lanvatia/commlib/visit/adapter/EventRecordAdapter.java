/*
 * Feeds a RecyclerView with a sort header at position 0, followed by one row per event record, so
 * adapter position p shows records index p - 1. The header row is bound with the current targets
 * list and sort event through RecordSortViewHolder. Record rows are bound through OrderHolder.
 * setTargets and setSortEvent only swap the stored references; the new values reach the header on
 * its next bind.
 */
package com.lanvatia.commlib.visit.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.help.holder.OrderHolder;
import com.lanvatia.commlib.help.holder.RecordSortViewHolder;
import com.lanvatia.commlib.visit.model.EventRecordListModel;
import com.lanvatia.commlib.visit.model.RecordSortEvent;
import com.lanvatia.commlib.visit.model.SimpleHelpTarResultModel;
import com.lanvatia.nflib.base.BaseActivity;

import java.util.List;

/**
 * 事件记录列表，首项为排序头部
 */
public class EventRecordAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private BaseActivity activity;
    private List<EventRecordListModel.EventRecordModel> records;
    private List<SimpleHelpTarResultModel.TargetModel> targets;
    private RecordSortEvent sortEvent;

    public EventRecordAdapter(BaseActivity activity, List<EventRecordListModel.EventRecordModel> records, List<SimpleHelpTarResultModel.TargetModel> targets) {
        this.records = records;
        this.activity = activity;
        this.targets = targets;
        // A fresh sort event means the header never binds with null unless setSortEvent(null) is
        // called later.
        sortEvent = new RecordSortEvent();
    }

    public void setTargets(List<SimpleHelpTarResultModel.TargetModel> targets) {
        this.targets = targets;
    }

    @Override
    public int getItemCount() {
        if (records != null) {
            // The +1 is the header row. With null records the list still shows the header alone,
            // so the count is 1.
            return records.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only 0 and 1 are ever returned, so onCreateViewHolder's default branch is not reached
        // for types from this adapter.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case TYPE_HEADER:
                ((RecordSortViewHolder) viewHolder).bind(targets, sortEvent);
                break;
            case TYPE_ITEM:
                // Subtracts the header offset: position 1 reads records.get(0), and position
                // records.size() reads the last record.
                final EventRecordListModel.EventRecordModel record = records.get(position - 1);
                ((OrderHolder) viewHolder).bindWithPosition(record, position, 2);
                break;

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                holder = RecordSortViewHolder.create(activity, viewGroup);
                break;
            case TYPE_ITEM:
                holder = OrderHolder.create(activity, viewGroup);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    public void setSortEvent(RecordSortEvent sortEvent) {
        this.sortEvent = sortEvent;
    }
}
