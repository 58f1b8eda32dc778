package com.lanvatia.commlib.resume.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of resume entries (work, education), each a map of txtTitle, txtTime, txtWork and txtContext.
 */
public class MapListAdapter extends BaseAdapter {
    protected final Context context;
    protected List<Map<String, String>> data;

    public MapListAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.resume_map_item, parent, false);
        }
        Map<String, String> row = data.get(position);
        ((TextView) view.findViewById(R.id.txt_resume_item_title)).setText(row.get("txtTitle"));
        ((TextView) view.findViewById(R.id.txt_resume_item_time)).setText(row.get("txtTime"));
        ((TextView) view.findViewById(R.id.txt_resume_item_work)).setText(row.get("txtWork"));
        ((TextView) view.findViewById(R.id.txt_resume_item_context)).setText(row.get("txtContext"));
        return view;
    }
}
