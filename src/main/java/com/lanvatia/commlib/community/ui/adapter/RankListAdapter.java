package com.lanvatia.commlib.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.RankStatisticsBean;

import java.util.List;

/**
 * The ranking from the fourth place on.
 */
public class RankListAdapter extends BaseAdapter {
    private final Context context;
    private final List<RankStatisticsBean.Rank> ranks;

    public RankListAdapter(Context context, List<RankStatisticsBean.Rank> ranks) {
        this.context = context;
        this.ranks = ranks;
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cunzhishu_rank, parent, false);
        }
        RankStatisticsBean.Rank rank = ranks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(rank.todayrank));
        ((TextView) convertView.findViewById(R.id.tv_area)).setText(rank.areaname);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(rank.cunzhishu);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(rank.todaynum);
        return convertView;
    }
}
