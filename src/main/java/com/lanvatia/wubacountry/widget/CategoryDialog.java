package com.lanvatia.wubacountry.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatia.wubacountry.poverty.model.ZiDian;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of the categories of a dictionary (商家类型); the one tapped is reported and the
 * dialog closes.
 */
public class CategoryDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(ZiDian.ResultBean resultBean);
    }

    private final TextView titleView;
    private final ListView listView;
    private final List<ZiDian.ResultBean> items = new ArrayList<>();
    private OnSelectListener listener;

    public CategoryDialog(Context context, int theme) {
        super(context, theme);
        titleView = new TextView(context);
        titleView.setPadding(30, 30, 30, 30);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onSelect(items.get(position));
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(listView);
        setContentView(layout);
    }

    public void setData(String title, ZiDian dictionary) {
        titleView.setText(title);
        items.clear();
        items.addAll(dictionary.result);
        List<String> names = new ArrayList<>();
        for (ZiDian.ResultBean item : items) {
            names.add(item.name);
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
