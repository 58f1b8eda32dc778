package com.lanvatia.nflib.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Picks a day, then a time of it; the month goes to the listener counted from 1.
 */
public class DateTimePickerDialog {
    private final Context context;
    private OnDateTimeSelectedListener listener;

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(int year, int month, int day, int hour, int minute);
    }

    public DateTimePickerDialog(Context context) {
        this.context = context;
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, day) -> new TimePickerDialog(context, (timeView, hour, minute) -> {
            if (listener != null) {
                listener.onDateTimeSelected(year, month + 1, day, hour, minute);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show(),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }
}
