/*
 * Wheel of 24 hour labels, 0 to 23, starting at 8. Because entry i is hour i, the position itself
 * is the hour, which getNowHours and getCurrentHour return.
 */
package com.lanvatia.wubacountry.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 小时自定义WheelPicker
 */
public class WheelHourPicker extends WheelPicker {
    private Calendar calendar = Calendar.getInstance();
    private int currentHour = calendar.get(Calendar.HOUR_OF_DAY);


    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> integers = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            integers.add(i + "点");
        }
        super.setData(integers);
        // Uses a fixed start at 8; the current time held in the fields is not used here.
        setSelectedItemPosition(8);
    }

    /**
     * 获得当前选中的文本所在data中position
     */
    @Override
    public int getCurrentItemPosition() {
        return super.getCurrentItemPosition();
    }

    // 获得当前选中的小时
    public int getNowHours(){
        return getCurrentItemPosition();
    }

    public String getCurrentHour() {
        // The same number as getNowHours, as text without the label suffix.
        return String.valueOf(getCurrentItemPosition());
    }
}
