/*
 * Wheel of 24 hour labels, 0 to 23, preselected one hour after the current hour. getCurrentHour
 * returns the label text of the selection.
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
public class WheelCarHourPicker extends WheelPicker {

    private Calendar calendar = Calendar.getInstance();
    /**
     * Field initializers run after super and before the constructor body, so this is set before
     * the body uses it.
     */
    private int currentHour = calendar.get(Calendar.HOUR_OF_DAY);


    public WheelCarHourPicker(Context context) {
        this(context, null);
    }

    public WheelCarHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> integers = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            integers.add(i + "点");
        }
        super.setData(integers);
        // Hour 23 has no next entry, so the wheel keeps its default selection; at hour 14, for
        // example, the label for 15 is chosen.
        if (currentHour <= 22) {
            setSelectedItemPosition(currentHour + 1);
        }


    }

    /**
     * 获得当前选中的文本所在data中position
     */
    @Override
    public int getCurrentItemPosition() {
        return super.getCurrentItemPosition();
    }

    public String getCurrentHour() {
        return String.valueOf(getData().get(getCurrentItemPosition()));
    }
}
