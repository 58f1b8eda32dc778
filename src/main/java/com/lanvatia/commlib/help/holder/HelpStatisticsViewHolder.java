/*
 * Shows one statistics row of a help-management list: three counts taken from the item's
 * helpStatisticsModel and the item's area name. create inflates the layout and the constructor
 * looks up the four text views once, so bindData only has to set their text.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.HelpManageItemModel;

public class HelpStatisticsViewHolder extends ListViewHolders.BaseHolder<HelpManageItemModel> {
    private Context context;

    private TextView bindCountView;
    private TextView partyCountView;
    private TextView helpCountView;
    private TextView addressView;

    public HelpStatisticsViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bindCountView = itemView.findViewById(R.id.bind_count_tv);
        partyCountView = itemView.findViewById(R.id.party_count_tv);
        helpCountView = itemView.findViewById(R.id.help_count_tv);
        addressView = itemView.findViewById(R.id.address_tv);

    }

    public static HelpStatisticsViewHolder create(Context context, ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.help_manage_statistics, viewGroup, false);
        return new HelpStatisticsViewHolder(context, itemView);
    }

    @Override
    public void bindData(HelpManageItemModel data) {
        super.bindData(data);
        // Without statistics the method returns early, so the views keep whatever text they
        // already held, which on a recycled holder is the previous item's values.
        if (data.helpStatisticsModel == null) {
            return;
        }
        // Prefixing an empty string turns each count into a String, so setText never takes the int
        // overload, which would treat the number as a resource id.
        bindCountView.setText("" + data.helpStatisticsModel.povertyCadreNum);
        partyCountView.setText("" + data.helpStatisticsModel.cadreNum);
        helpCountView.setText("" + data.helpStatisticsModel.povertyNum);
        addressView.setText(data.areaName);
    }
}
