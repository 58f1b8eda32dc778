package com.prolificinteractive.materialcalendarview.formatters;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Default title formatter XXXX 2014, uses month full name
 */
public class MonthTitleFormatter implements TitleFormatter {

  private final DateFormat formatter;

  /**
   * Create a new {@link MonthTitleFormatter}
   */
  public MonthTitleFormatter() {
    // LLLL is the standalone full month name, and yyyy the four-digit year, e.g. "March 2014"; the
    // locale is fixed at construction.
    formatter = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
  }

  /**
   * Create a new {@link MonthTitleFormatter}
   *
   * @param formatter the {@link DateFormat} to use to create labels
   */
  public MonthTitleFormatter(DateFormat formatter) {
    this.formatter = formatter;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    return formatter.format(day.getDate());
  }
}
