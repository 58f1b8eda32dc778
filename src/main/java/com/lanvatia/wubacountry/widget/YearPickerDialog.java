package com.lanvatia.wubacountry.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.lanvatia.nflib.widget.DatePickerDialog;

/**
 * Picks a year (the date picker's year), optionally with a 全部 button for all years.
 */
public class YearPickerDialog extends DatePickerDialog {

    public interface OnYearSelectedListener {
        void onYearSelected(int year, int monthOfYear, int dayOfMonth);
    }

    private final Activity activity;

    public YearPickerDialog(Activity activity, int type) {
        super(activity, type);
        this.activity = activity;
    }

    public void setAllButton(boolean show, View.OnClickListener listener) {
        if (show) {
            Button all = new Button(activity);
            all.setText("全部");
            all.setOnClickListener(listener);
            layout.addView(all);
        }
    }

    public void setOnYearSelectedListener(final OnYearSelectedListener listener) {
        setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                listener.onYearSelected(year, month, day);
            }
        });
    }
}
