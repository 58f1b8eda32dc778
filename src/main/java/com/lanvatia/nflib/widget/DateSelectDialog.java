package com.lanvatia.nflib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a year (mode 0), a year and month (mode 1) or a whole date (mode 2, the default) from
 * number wheels; the choice goes to the listener with the month counted from 1.
 */
public class DateSelectDialog {
    private final Context context;
    private final int mode;
    private int minYear = 1900;
    private int maxYear = 2100;
    private OnDateSelectListener listener;
    private AlertDialog dialog;

    public interface OnDateSelectListener {
        void onDateSelect(int year, int month, int day);
    }

    public DateSelectDialog(Context context) {
        this(context, 2);
    }

    public DateSelectDialog(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        show();
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        LinearLayout layout = new LinearLayout(context);
        final NumberPicker year = wheel(layout, minYear, maxYear, Math.max(minYear, Math.min(maxYear, now.get(Calendar.YEAR))), true);
        final NumberPicker month = wheel(layout, 1, 12, now.get(Calendar.MONTH) + 1, mode >= 1);
        final NumberPicker day = wheel(layout, 1, 31, now.get(Calendar.DAY_OF_MONTH), mode >= 2);
        NumberPicker.OnValueChangeListener fitDays = (p, oldVal, newVal) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        fitDays.onValueChange(day, 0, 0);
        dialog = new AlertDialog.Builder(context).setView(layout).setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        listener.onDateSelect(year.getValue(), month.getValue(), day.getValue());
                    }
                }).create();
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout layout, int min, int max, int value, boolean shown) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
