/*
 * Binds visit records one per row through VisitRecordViewHolder, which is created with this
 * adapter and the hosting activity. An optional comment listener set through setListener is handed
 * to each holder as it binds.
 */
package com.lanvatia.commlib.visit.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.help.holder.VisitRecordViewHolder;
import com.lanvatia.commlib.visit.model.VisitRecordResultModel;
import com.lanvatia.nflib.base.BaseActivity;

import java.util.List;

/**
 * 帮扶记录列表适配器
 *
 */
public class VisitRecordAdapter extends RecyclerView.Adapter<VisitRecordViewHolder> {
    private List<VisitRecordResultModel.VisitRecordModel> records;
    private BaseActivity context;
    private VisitRecordViewHolder.CommentClickListener listener;

    public VisitRecordAdapter(BaseActivity context, List<VisitRecordResultModel.VisitRecordModel> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @NonNull
    @Override
    public VisitRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VisitRecordViewHolder.create(this, context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitRecordViewHolder holder, int position) {
        holder.bindData(records.get(position));
        // The listener is passed only when set. One set after rows are bound reaches them only
        // when they are rebound.
        if (listener != null) {
            holder.setCommentListener(listener);
        }
    }

    public void setListener(VisitRecordViewHolder.CommentClickListener listener) {
        this.listener = listener;
    }
}
