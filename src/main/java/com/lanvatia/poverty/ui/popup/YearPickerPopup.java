package com.lanvatia.poverty.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.poverty.ui.adapter.YearFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of years (the names of the given entries).
 */
public class YearPickerPopup extends PopupWindow {
    private YearFilter.OnYearSelectListener listener;

    public YearPickerPopup(Context context, final List<ResultBean> years) {
        super(context);
        List<String> names = new ArrayList<>();
        for (ResultBean year : years) {
            names.add(year.name);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onYearSelected(years.get(position).name);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setOnYearSelectListener(YearFilter.OnYearSelectListener listener) {
        this.listener = listener;
    }
}
