package com.prolificinteractive.materialcalendarview.formatters;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

/**
 * Title formatter that uses an array of subheadings.
 *
 * The array item for the month will precede the 4 digit year.
 */
public class ArrayTitleFormatter implements TitleFormatter {

  private final CharSequence[] labels;

  public ArrayTitleFormatter(CharSequence[] labels) {
    if(labels == null) {
      throw new IllegalArgumentException("Label array cannot be null");
    }
    // At least twelve labels are required, so a short array fails here rather than later during
    // formatting.
    if(labels.length < 12) {
      throw new IllegalArgumentException("Label array is too short");
    }

    // The array is kept by reference, so later edits by the caller change the titles.
    this.labels = labels;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    return new SpannableStringBuilder()
            .append(labels[day.getMonth()])
            .append(" ")
            .append(String.valueOf(day.getYear()));
  }

}
