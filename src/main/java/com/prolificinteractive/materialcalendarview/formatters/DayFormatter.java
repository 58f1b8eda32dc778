package com.prolificinteractive.materialcalendarview.formatters;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Interface definition for a callback to be invoked when day numbers are added to the calendar.
 */
public interface DayFormatter {
  
  /**
   * Shared default instance, built once when the interface is first loaded, so its locale is fixed
   * at that point.
   */
  DayFormatter DEFAULT = new DayOfMonthFormatter();
  
  /**
   * @param day the day that should be formatted
   * @return a label for the given day. Not meant to be HTML.
   */
  @NonNull
  String format(@NonNull CalendarDay day);
}
