package com.lanvatia.commlib.knowall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How many days a post stays pinned; each day costs 200 active points.
 */
public class PlacedDayBean {
    public int day;
    public boolean isSelect;

    public PlacedDayBean(int day) {
        this.day = day;
    }

    /**
     * The lengths offered: 1, 3, 7, 15 and 30 days.
     */
    public static List<PlacedDayBean> getPlacedDays() {
        List<PlacedDayBean> days = new ArrayList<>();
        for (int day : new int[]{1, 3, 7, 15, 30}) {
            days.add(new PlacedDayBean(day));
        }
        return days;
    }
}
