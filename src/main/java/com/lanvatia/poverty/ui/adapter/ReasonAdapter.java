package com.lanvatia.poverty.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanvatia.nflib.model.ResultBean;

import java.util.List;

/**
 * Entries of a dictionary to tick (several may be); a tick is kept in the entry's isSelect.
 */
public class ReasonAdapter extends BaseAdapter {

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    private final List<ResultBean> items;
    private final Context context;
    private OnSelectionChangedListener listener;

    public ReasonAdapter(List<ResultBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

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
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final ResultBean item = items.get(position);
        box.setOnCheckedChangeListener(null);
        box.setText(item.name);
        box.setChecked(item.isSelect);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isSelect = isChecked;
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
        return box;
    }
}
