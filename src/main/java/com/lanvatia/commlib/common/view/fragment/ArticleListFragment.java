package com.lanvatia.commlib.common.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.ModuleStatisticsBean;
import com.lanvatia.nflib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One ranking tab of the headline account's page: the channels of the argument "bean" (publications,
 * comments or likes, by "type") with their counts, highest first.
 */
public class ArticleListFragment extends BaseFragment {
    protected final List<ModuleStatisticsBean.Statistics> items = new ArrayList<>();
    protected BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.frag_rank_list, container, false);
        if (getArguments() != null && getArguments().getParcelableArrayList("bean") != null) {
            items.clear();
            items.addAll(getArguments().<ModuleStatisticsBean.Statistics>getParcelableArrayList("bean"));
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView : inflater.inflate(R.layout.item_party_rank, parent, false);
                ModuleStatisticsBean.Statistics item = items.get(position);
                ((TextView) row.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
                ((TextView) row.findViewById(R.id.tv_name)).setText(item.name != null ? item.name : item.type);
                ((TextView) row.findViewById(R.id.tv_score)).setText(String.valueOf(item.count));
                return row;
            }
        };
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onClick(View v) {
    }
}
