package com.lanvatia.nflib.widget;

import android.content.Context;
import android.view.View;

/**
 * Picks a month (mode 1) or a day (mode 2) below a view; the month goes to the listener counted
 * from 1.
 */
public class DatePickerPopup {
    private final DateSelectDialog dialog;

    public interface OnDatePickListener {
        void onDatePicked(int year, int month, int day);
    }

    public DatePickerPopup(Context context, int mode) {
        dialog = new DateSelectDialog(context, mode);
    }

    public void setOnDatePickListener(final OnDatePickListener listener) {
        dialog.setOnDateSelectListener(listener::onDatePicked);
    }

    public void showBelow(View anchor) {
        dialog.show(anchor);
    }
}
