package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Picks a date and a time of day within the years and months given; the month is counted from 1.
 */
public class TimePickerDialog extends Dialog {

    public interface OnTimeSetListener {
        void onTimeSet(int year, int month, int day, int hour, int minute);
    }

    /**
     * A time of day only (hour and minute as text), e.g. opening hours.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(String hour, String minute);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private int startYear = 1970, endYear = 2100, startMonth = 1, endMonth = 12;
    private OnTimeSetListener listener;
    private OnTimeSelectedListener timeListener;

    public TimePickerDialog(Context context) {
        this(context, 0);
    }

    public TimePickerDialog(Context context, int theme) {
        super(context, theme);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onTimeSet(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute());
                }
                if (timeListener != null) {
                    timeListener.onTimeSelected(String.valueOf(timePicker.getHour()), String.valueOf(timePicker.getMinute()));
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        applyRange();
    }

    public void setMonthRange(int startMonth, int endMonth) {
        this.startMonth = startMonth;
        this.endMonth = endMonth;
        applyRange();
    }

    private void applyRange() {
        Calendar start = Calendar.getInstance();
        start.set(startYear, startMonth - 1, 1);
        Calendar end = Calendar.getInstance();
        end.set(endYear, endMonth - 1, 1);
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.listener = listener;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.timeListener = listener;
        datePicker.setVisibility(View.GONE);
    }
}
