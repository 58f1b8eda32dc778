/*
 * Wheel of seven day labels starting today: two fixed labels for today and tomorrow, then five
 * dates shown as a two-digit month and day plus a weekday name. getCurrentDay returns the selected
 * label text unchanged.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期滚轮
 */
public class WheelCarDayPicker extends WheelPicker {

    private Calendar calendar;


    public WheelCarDayPicker(Context context) {
        this(context, null);
    }

    public WheelCarDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> days = new ArrayList<>();
        calendar = Calendar.getInstance();
        calendar.get(Calendar.DAY_OF_MONTH);
        int nowmonth = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.DAY_OF_WEEK);
        days.add("今天");
        days.add("明天");
        // Moves to tomorrow, so the first loop step lands on the day after tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // n runs from 2 to 6, five steps, which gives seven entries in all.
        for (int n = 2; n <= 6; n++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching weekdayName's table.
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Month and day are zero-padded to two digits; for example, month 3 and day 5 become
            // 03 and 05.
            if (month <= 9) {
                if (day >= 10) {
                    days.add("0" + month + "月" + day + "日" + " 周" + weekdayName(week));
                } else {
                    days.add("0" + month + "月" + "0" + day + "日" + " 周" + weekdayName(week));
                }
            } else {
                if (day >= 10) {
                    days.add(month + "月" + day + "日" + " 周" + weekdayName(week));
                } else {
                    days.add(month + "月" + "0" + day + "日" + " 周" + weekdayName(week));
                }
            }
        }

        super.setData(days);
    }

    /**
     * 获得当前选中项的位置
     */
    @Override
    public int getCurrentItemPosition() {
        return super.getCurrentItemPosition();
    }

    public String weekdayName(int index) {
        // Entry 0 is empty because Calendar weekdays start at 1, so index must be 1 to 7.
        String[] names = {"", "日", "一", "二", "三", "四", "五", "六"};
        return names[index];
    }

    public String getCurrentDay() {
        return String.valueOf(getData().get(getCurrentItemPosition()));
    }

}
