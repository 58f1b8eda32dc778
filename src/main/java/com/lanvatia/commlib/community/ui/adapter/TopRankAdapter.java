package com.lanvatia.commlib.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.DarenList;
import com.lanvatia.wubacountry.yicun.model.RankStatisticsBean;

import java.util.List;

/**
 * The first three of a ranking (users by answers, villages by their secretary's activity), second,
 * first, third (as on a podium).
 */
public class TopRankAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> list;

    public TopRankAdapter(Context context, List<?> items) {
        this.context = context;
        this.list = items.subList(0, Math.min(3, items.size()));
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_qa_user, null);
        Object entry = list.get(position == 0 && list.size() > 1 ? 1 : position == 1 ? 0 : position);
        if (entry instanceof RankStatisticsBean.Rank) {
            RankStatisticsBean.Rank rank = (RankStatisticsBean.Rank) entry;
            ((TextView) view.findViewById(R.id.tv_name)).setText(rank.areaname + "\n" + rank.cunzhishu + "  " + rank.todaynum);
            return view;
        }
        DarenList.Item item = (DarenList.Item) entry;
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.usernick + "\n" + item.answernum + "个回答");
        return view;
    }
}
