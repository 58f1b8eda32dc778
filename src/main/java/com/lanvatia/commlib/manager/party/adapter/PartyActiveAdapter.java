package com.lanvatia.commlib.manager.party.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.PartyOrgActive;

import java.util.ArrayList;
import java.util.List;

/**
 * Party organisations by activity index: rank (when shown), name and index. The compact mode
 * shows the first three only.
 */
public class PartyActiveAdapter extends BaseAdapter {
    private final Context context;
    private final List<PartyOrgActive.Active> list;
    private boolean compactMode;
    private boolean showRank;

    public PartyActiveAdapter(Context context, List<PartyOrgActive.Active> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<PartyOrgActive.Active>() : list;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * City mode ranks the city's organisations: the rank is always shown.
     */
    public void setCityMode(boolean cityMode) {
        this.showRank = cityMode || showRank;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    @Override
    public int getCount() {
        return compactMode ? Math.min(3, list.size()) : list.size();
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
        PartyOrgActive.Active active = list.get(position);
        TextView rankText = convertView.findViewById(R.id.tv_rank);
        rankText.setVisibility(showRank || !compactMode ? View.VISIBLE : View.GONE);
        rankText.setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(active.orgname);
        ((TextView) convertView.findViewById(R.id.tv_score)).setText(active.score);
        return convertView;
    }
}
