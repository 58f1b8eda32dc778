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
 * A ranking after its first three: users with how many answers each gave, or villages with their
 * secretary's activity.
 */
public class RankListAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> list;

    public RankListAdapter(Context context, List<?> items) {
        this.context = context;
        this.list = items;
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
        if (list.get(position) instanceof RankStatisticsBean.Rank) {
            RankStatisticsBean.Rank rank = (RankStatisticsBean.Rank) list.get(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(rank.todayrank + "  " + rank.areaname + "  " + rank.cunzhishu + "  " + rank.todaynum);
            return view;
        }
        DarenList.Item item = (DarenList.Item) list.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText((position + 4) + "  " + item.usernick + "  " + item.answernum + "个回答");
        return view;
    }
}
