/*
 * Shows the empty state of a help record list. Its link posts a SwitchHelpTabEvent with tabIndex
 * 1. bind hides that link when the stored party identity is 0 and shows it for any other value.
 */
package com.lanvatia.commlib.help.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.adapter.ListViewHolders;
import com.lanvatia.commlib.visit.model.SwitchHelpTabEvent;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;

public class EmptyHelpHolder extends ListViewHolders.BaseHolder<String> {
    private TextView tabTv;

    public EmptyHelpHolder(Context context, View itemView) {
        super(itemView);

        tabTv = itemView.findViewById(R.id.order_tv);
        // The listener is attached once, in the constructor, so re-binding the row never adds a
        // second one. The event carries only tabIndex 1; subscribers decide what that tab means.
        itemView.findViewById(R.id.order_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchHelpTabEvent event = new SwitchHelpTabEvent();
                event.tabIndex = 1;
                EventBusUtils.post(event);
            }
        });
    }

    public static EmptyHelpHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_help_record_empty, parent, false);
        return new EmptyHelpHolder(context, itemView);
    }

    @Override
    public void bind(String model) {
        super.bind(model);
        // The identity is read on every bind, not once in the constructor, so a change to the
        // stored value shows the next time the row is bound.
        if (PreferenceHelper.getInstance().getPartyIdentity() == 0) {
            tabTv.setVisibility(View.GONE);
        } else {
            tabTv.setVisibility(View.VISIBLE);
        }
    }
}
