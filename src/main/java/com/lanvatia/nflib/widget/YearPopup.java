package com.lanvatia.nflib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Drops down the last five years (this year first); the one tapped is reported.
 */
public class YearPopup extends android.widget.PopupWindow {
    private OnYearSelectListener listener;

    public interface OnYearSelectListener {
        void onYearSelected(int year);
    }

    public YearPopup(Context context) {
        super(context);
        final List<Integer> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 5; i++) {
            years.add(year - i);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, years));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onYearSelected(years.get(position));
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void setOnYearSelectListener(OnYearSelectListener listener) {
        this.listener = listener;
    }
}
