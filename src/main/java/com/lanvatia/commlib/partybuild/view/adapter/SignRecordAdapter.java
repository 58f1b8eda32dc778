package com.lanvatia.commlib.partybuild.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.partymember.model.SignRecord;

import java.util.List;

/**
 * The sign-in sheet of an activity: each member with whether they signed in; a tap reports the row.
 */
public class SignRecordAdapter extends RecyclerView.Adapter<SignRecordAdapter.Holder> {
    private final Activity activity;
    private final List<SignRecord> records;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public SignRecordAdapter(Activity activity, List<SignRecord> records, String activityId) {
        this.activity = activity;
        this.records = records;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_sign_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SignRecord record = records.get(position);
        holder.name.setText(record.name);
        holder.branch.setText(record.partyBranchname);
        holder.status.setText("1".equals(record.status) ? "已签到" : "未签到");
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, branch, status;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            branch = itemView.findViewById(R.id.tv_branch);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
