package com.lanvatia.poverty.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of names (units, villages), one row each.
 */
public abstract class NameListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;

    protected NameListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract String nameOf(T item);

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
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setPadding(30, 30, 30, 30);
        view.setText(nameOf(items.get(position)));
        return view;
    }
}
