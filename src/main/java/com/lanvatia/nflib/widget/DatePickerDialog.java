package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Picks a date (type 0: only its year is used) and reports it, the month counted from 1.
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(int year, int month, int day);
    }

    private final DatePicker datePicker;
    /**
     * The picker and its button, for dialogs that add more.
     */
    protected final LinearLayout layout;
    private OnDateSetListener listener;

    public DatePickerDialog(Context context) {
        this(context, 1);
    }

    public DatePickerDialog(Context context, int type) {
        super(context);
        datePicker = new DatePicker(context);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDateSet(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
            }
        });
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(confirm);
        setContentView(layout);
    }

    /**
     * Only dates of these years can be picked.
     */
    public void setYearRange(int startYear, int endYear) {
        Calendar start = Calendar.getInstance();
        start.set(startYear, Calendar.JANUARY, 1);
        Calendar end = Calendar.getInstance();
        end.set(endYear, Calendar.DECEMBER, 31);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * Shown for the tapped view.
     */
    public void show(View anchor) {
        show();
    }
}
