package com.lanvatia.commlib.manager.party.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyOrgStatistics;

import java.util.List;

/**
 * Party organisations by the share of their members who are certified.
 */
public class PartyOrgStatAdapter extends BaseAdapter {
    private final Context context;
    private final List<PartyOrgStatistics.Statistics> list;

    public PartyOrgStatAdapter(Context context, List<PartyOrgStatistics.Statistics> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_party_rank, parent, false);
        }
        PartyOrgStatistics.Statistics statistics = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(statistics.orgname);
        ((TextView) convertView.findViewById(R.id.tv_score)).setText(statistics.registerTotal + "/" + statistics.total);
        return convertView;
    }
}
