package com.lanvatia.poverty.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.HelpManBean;
import com.lanvatia.poverty.navigation.PovertyNavigator;

import java.util.List;

/**
 * The helpers of a unit; a helper opens his page.
 */
public class HelpManAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<HelpManBean> helpers;
    private final String orgName;

    public HelpManAdapter(Context context, List<HelpManBean> helpers, String orgName) {
        this.context = context;
        this.helpers = helpers;
        this.orgName = orgName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poor_recome, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HelpManBean helper = helpers.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(helper.name);
        ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(helper.mobile);
        holder.itemView.findViewById(R.id.tv_pair).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PovertyNavigator.openContact(context, helper.mobile, helper.name, orgName, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return helpers.size();
    }
}
