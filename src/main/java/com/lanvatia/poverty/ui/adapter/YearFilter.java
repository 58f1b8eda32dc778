package com.lanvatia.poverty.ui.adapter;

/**
 * A year picked in a year list.
 */
public class YearFilter {

    public interface OnYearSelectListener {
        void onYearSelected(String year);
    }
}
