package com.lanvatia.commlib.newsfeed.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.TagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * One row per category of news channels; a tap on a channel chooses it or gives it up.
 */
public class NewsColumnsAdapter extends BaseAdapter {
    private final Context context;
    private final List<ZiDian> categories;

    public NewsColumnsAdapter(Context context, List<ZiDian> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_news_columns, parent, false);
        ZiDian category = categories.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(category.name);
        TagFlowLayout channels = view.findViewById(R.id.flow_layout);
        channels.setAdapter(new TagAdapter<ResultBean>(category.result) {
            @Override
            public View getView(FlowLayout parent, int position, ResultBean channel) {
                TextView label = (TextView) LayoutInflater.from(context).inflate(R.layout.item_comment_tag, parent, false);
                label.setText(channel.name);
                label.setSelected(channel.isSelect);
                label.setBackgroundResource(channel.isSelect ? R.drawable.nf_orange_bg : R.drawable.nf_white_bg_grary_border);
                return label;
            }
        });
        channels.setOnTagClickListener((v, index, flow) -> {
            ResultBean channel = category.result.get(index);
            channel.isSelect = !channel.isSelect;
            if (channel.isSelect) {
                NewsColumnsStore.saveChannel("" + channel.id, channel.code, channel.name);
            } else {
                NewsColumnsStore.removeChannel("" + channel.id);
            }
            PreferenceHelper.getInstance().putBooleanPref("columnsnewschange", true);
            notifyDataSetChanged();
            return true;
        });
        return view;
    }
}
