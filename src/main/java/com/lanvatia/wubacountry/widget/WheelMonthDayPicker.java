/*
 * Wheel of every day of a year as month-day labels without zero padding, 365 or 366 entries, with
 * today's entry located at build time. setDate rebuilds the list for a year and records today's
 * index in selectedIndex, while setYear rebuilds for another year without moving the selection.
 * getMonth and getDay parse the selected label back into numbers, so they depend on the exact
 * label format built in setDate.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月份/日期WheelPicker
 */
public class WheelMonthDayPicker extends WheelPicker {
    private int year;
    /**
     * Every setDate call refills this same list object and hands it to setData.
     */
    private List<String> monthDays = new ArrayList<>();
    /**
     * Index of today's label in monthDays; it keeps its earlier value if no entry matches.
     */
    private int selectedIndex = 0;
    private Calendar calendar;
    private final static String MONTH_SUFFIX = "月";
    private final static String DAY_SUFFIX = "日";

    public WheelMonthDayPicker(Context context) {
        this(context, null);
    }

    public WheelMonthDayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> monthDays = new ArrayList<>();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        setDate(year);
        setSelectedItemPosition(selectedIndex-1);
    }

    @Override
    public int getCurrentItemPosition() {
        return super.getCurrentItemPosition();
    }

    public String getCurrentMonthDay() {
        return String.valueOf(getData().get(getCurrentItemPosition()));
    }

    /**
     * For "3月15日", for example, the month suffix is at index 1, so substring(0, 1) parses to 3.
     */
    public int getMonth(){
        String monthDay=getCurrentMonthDay();
        int index=monthDay.indexOf(MONTH_SUFFIX);
        return Integer.parseInt(monthDay.substring(0, index));
    }
    public int getDay(){
        String monthDay=getCurrentMonthDay();
        int index=monthDay.indexOf(MONTH_SUFFIX);
        int dindex=monthDay.indexOf(DAY_SUFFIX);
        // For "3月15日" this is substring(2, 4), which parses to 15.
        return Integer.parseInt(monthDay.substring(index+1, dindex));
    }

    /**
     * 设置日期
     *
     **/

    private void setDate(int year) {
        // Only February depends on the year; today's month and day always come from the current
        // date, not from the year argument.
        boolean isLeap = isLeapYear(year);
        Calendar calendar=Calendar.getInstance();
        int nowMonth=calendar.get(Calendar.MONTH)+1;
        int nowDay=calendar.get(Calendar.DAY_OF_MONTH);
        monthDays.clear();
        for (int i = 1; i <= 12; i++) {
            switch (i) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    for (int j = 1; j <= 31; j++) {
                        monthDays.add(i + "月" + j + "日");
                        // If today is February 29 and the year is not leap, nothing matches and
                        // selectedIndex keeps its old value.
                        if(i == nowMonth && j==nowDay){
                            selectedIndex=monthDays.size()-1;
                        }
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    for (int j = 1; j <= 30; j++) {
                        monthDays.add(i + "月" + j + "日");
                        if(i == nowMonth && j==nowDay){
                            selectedIndex=monthDays.size()-1;
                        }
                    }
                    break;
                case 2:
                    if (isLeap) {
                        for (int j = 1; j <= 29; j++) {
                            monthDays.add(i + "月" + j + "日");
                            if(i == nowMonth && j==nowDay){
                                selectedIndex=monthDays.size()-1;
                            }
                        }
                    } else {
                        for (int j = 1; j <= 28; j++) {
                            monthDays.add(i + "月" + j + "日");
                            if(i == nowMonth && j==nowDay){
                                selectedIndex=monthDays.size()-1;
                            }
                        }
                    }
                    break;
            }
        }
        // Hands the rebuilt list to the wheel.
        super.setData(monthDays);
    }

    /**
     * 判断是否是闰年
     *
     * @param year 年份
     * @return true 闰年
     */
    private boolean isLeapYear(int year) {
        // A year divisible by 4 is leap unless it is divisible by 100, and a year divisible by 400
        // is leap again.
        return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
    }

    public void setYear(int year) {
        this.year = year;
        // The wheel's selected position is not reset here.
        setDate(year);
    }
}
