/*
 * Marks one calendar day with the sign icon: shouldDecorate matches only the day given to the
 * constructor, and decorate adds an IconSpan built from the stored context.
 */
package com.lanvatia.commlib.widget;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.lanvatia.commlib.R;

/**
 * 方格图标显示
 */
public class SignDayDecorator implements DayViewDecorator {

    private CalendarDay selectedDay;
    private Context context;

    public SignDayDecorator(Context context, CalendarDay selectedDay) {
        this.context = context;
        this.selectedDay = selectedDay;
    }


    /**
     * 小图标
     */
    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new IconSpan(R.mipmap.icon_sign, context));
    }

    /**
     * 是否显示图标
     */
    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // With a null selected day, no day is decorated.
        return selectedDay != null && day.equals(selectedDay);
    }

}
