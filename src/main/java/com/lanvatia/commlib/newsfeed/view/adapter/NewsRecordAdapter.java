package com.lanvatia.commlib.newsfeed.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.news.model.NewsRecordDB;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

/**
 * The articles read, newest first.
 */
public class NewsRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<NewsRecordDB> records;

    public NewsRecordAdapter(Context context, List<NewsRecordDB> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_news_record, parent, false);
        NewsRecordDB record = records.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(record.title);
        ImageView image = view.findViewById(R.id.iv_single);
        image.setVisibility(record.image == null || record.image.isEmpty() ? View.GONE : View.VISIBLE);
        ImageLoader2.loadImage(context, record.image, image);
        return view;
    }
}
