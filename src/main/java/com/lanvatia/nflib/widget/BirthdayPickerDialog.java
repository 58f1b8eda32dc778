package com.lanvatia.nflib.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a birthday; the listener gets the month counted from 1.
 */
public class BirthdayPickerDialog {
    private final Context context;
    private OnDateSetListener listener;

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear, int dayOfMonth);
    }

    public BirthdayPickerDialog(Context context) {
        this.context = context;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDateSet(year, month + 1, dayOfMonth);
                }
            }
        }, now.get(Calendar.YEAR) - 30, 0, 1).show();
    }
}
