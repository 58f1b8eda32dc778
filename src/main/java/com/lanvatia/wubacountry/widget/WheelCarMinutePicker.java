/*
 * Wheel of minutes in five-minute steps, 00 to 55, placed near the current minute.
 * getCurrentMinute turns the selected position back into minutes instead of reading the label.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 分钟自定义WheelPicker
 */
public class WheelCarMinutePicker extends WheelPicker {
    private Calendar calendar;

    private int currentMinute;

    public WheelCarMinutePicker(Context context) {
        this(context, null);
    }

    public WheelCarMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        //分:用于显示当前的分钟
        calendar = Calendar.getInstance();
        currentMinute = calendar.get(Calendar.MINUTE);
        List<String> minutes = new ArrayList<>();
        // Produces twelve entries, and values of n below 10 are zero-padded.
        for (int n = 0; n < 60; n+=5) {
            if (n < 10) {
                minutes.add("0" + n + "分");
            } else {
                minutes.add(n + "分");
            }
        }
        Log.i("nowMinute", "WheelCarMinutePicker: " + currentMinute);
        // Rounds down to the step, so minute 37 gives position 7, the label for 35.
        setSelectedItemPosition(currentMinute / 5);
        super.setData(minutes);
    }

    @Override
    public int getCurrentItemPosition() {
        return super.getCurrentItemPosition();
    }

    public String getCurrentMinute() {
        // Returns position times 5 without padding, so position 1 gives "5", not "05".
        return String.valueOf(getCurrentItemPosition() * 5);
    }
}
