package com.lanvatia.commlib.module.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.model.PartyList;

import java.util.List;

/**
 * Grassroots organisations: name, secretary and number of members.
 */
public class PartyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<PartyList.Party> parties;

    public PartyAdapter(Context context, List<PartyList.Party> parties) {
        this.context = context;
        this.parties = parties;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_village_party, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PartyList.Party party = parties.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(party.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(party.secretary + "  " + party.membernum + "人");
    }

    @Override
    public int getItemCount() {
        return parties.size();
    }
}
