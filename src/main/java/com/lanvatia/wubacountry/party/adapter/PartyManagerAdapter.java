package com.lanvatia.wubacountry.party.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.partymember.model.PartyManage;

import java.util.List;

/**
 * 党群管理 rows: a member's name, mobile and branch; the row opens the member, its button audits
 * (type 0, waiting) or removes (1 certified, 3 not activated) the member.
 */
public class PartyManagerAdapter extends RecyclerView.Adapter<PartyManagerAdapter.Holder> {
    private final Context context;
    private final List<PartyManage> members;
    private final int type;
    private OnMemberActionListener listener;

    public interface OnMemberActionListener {
        void onRemove(int position);

        void onDetail(int position);
    }

    public PartyManagerAdapter(Context context, List<PartyManage> members, int type) {
        this.context = context;
        this.members = members;
        this.type = type;
    }

    public void setOnMemberActionListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_party_manager, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PartyManage member = members.get(position);
        holder.nameView.setText(member.name);
        holder.mobileView.setText(member.mobile);
        holder.branchView.setText(member.partyBranchname);
        holder.actionView.setText(type == 0 ? "审核" : "移除");
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRemove(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDetail(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameView, mobileView, branchView, actionView;

        Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            mobileView = itemView.findViewById(R.id.tv_phone);
            branchView = itemView.findViewById(R.id.tv_branch);
            actionView = itemView.findViewById(R.id.tv_action);
        }
    }
}
