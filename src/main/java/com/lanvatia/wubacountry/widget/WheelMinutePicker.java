/*
 * Wheel of 60 minute labels, 00 to 59, set to the current minute. Entry i is minute i, so the
 * selected position is the minute, returned either as an int or as plain text.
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
public class WheelMinutePicker extends WheelPicker {
    private Calendar calendar = Calendar.getInstance();
    private int currentMinute = calendar.get(Calendar.MINUTE);


    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> minutes = new ArrayList<>();
        // A step of 1 makes the list index equal the minute, and values below 10 are zero-padded.
        for (int n = 0; n < 60; n += 1) {
            if (n < 10) {
                minutes.add("0" + n + "分");
            } else {
                minutes.add(n + "分");
            }
        }
        Log.i("nowMinute", "WheelCarMinutePicker: " + currentMinute);
        // At minute 37, for example, this is position 37.
        setSelectedItemPosition(currentMinute);
        super.setData(minutes);
    }

    @Override
    public int getCurrentItemPosition() {
        return super.getCurrentItemPosition();
    }

    // 获取当前分钟
    public int getNowMinute() {
        return getCurrentItemPosition();
    }

    public String getCurrentMinute() {
        // Returns a plain number without padding, so minute 7 gives "7".
        return String.valueOf(getCurrentItemPosition());
    }
}
