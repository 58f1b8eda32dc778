package com.prolificinteractive.materialcalendarview.formatters;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The default day formatter - uses just the day number
 */
public class DayOfMonthFormatter implements DayFormatter {

  private final DateFormat formatter;

  /**
   * Create a new {@link DayOfMonthFormatter}
   */
  public DayOfMonthFormatter() {
    // Pattern "d" prints the day without zero padding, e.g. 5 rather than 05; the locale is read
    // once here, not per call.
    formatter = new SimpleDateFormat("d", Locale.getDefault());
  }

  /**
   * Create a new {@link DayOfMonthFormatter}
   * @param formatter the {@link DateFormat} to use to create labels
   */
  public DayOfMonthFormatter(@NonNull DateFormat formatter) {
    // The formatter is used as given; later changes made by the caller show up in the labels.
    this.formatter = formatter;
  }

  @NonNull
  @Override
  public String format(@NonNull CalendarDay day) {
    return formatter.format(day.getDate());
  }
}
