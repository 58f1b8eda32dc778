package com.lanvatia.nflib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing in the app's "yyyy-MM-dd HH:mm:ss" form.
 */
public class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" text (a date alone counts from midnight); 0 when the
     * text is neither.
     */
    public static long toMillis(String time) {
        if (StringUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(time.length() > 10 ? DATE_TIME : "yyyy-MM-dd", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd" of a time in milliseconds.
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time in milliseconds.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * "yyyy-MM-dd" of a date or date-time text; the text itself when it is neither.
     */
    public static String formatDate(String time) {
        long millis = toMillis(time);
        return millis == 0 ? time : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd" of a time in seconds (as the server sends addtime); "" when it is none.
     */
    public static String formatTimestamp(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A time in milliseconds (as text) in the given pattern.
     */
    public static String formatTime(String millis, String pattern) {
        return format(Long.parseLong(millis), pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of a time in milliseconds (as text).
     */
    public static String timestampToDate(String millis) {
        return formatDateTime(Long.parseLong(millis));
    }

    /**
     * "MM月dd日 HH:mm" of a "yyyy-MM-dd HH:mm:ss" text; the text itself when it is none.
     */
    public static String formatDisplay(String time) {
        long millis = toMillis(time);
        return millis == 0 ? time : format(millis, "MM月dd日 HH:mm");
    }

    public static String formatHourMinute(long millis) {
        return format(millis, "HH:mm");
    }

    /**
     * "yyyy-MM-dd" of a time in milliseconds (as text).
     */
    public static String millisToDate(String millis) {
        return formatDate(Long.parseLong(millis));
    }

    public static String formatDay(String millis) {
        return millisToDate(millis);
    }

    public static String getToday() {
        return formatDate(System.currentTimeMillis());
    }

    public static String getCurrentMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * 星期一 .. 星期日 of a time in milliseconds.
     */
    public static String formatWeekDay(long millis) {
        return format(millis, "EEEE");
    }

    public static String getWeekName(String millis) {
        return formatWeekDay(Long.parseLong(millis));
    }

    /**
     * The month ("03") of a time "yyyy-MM-dd ..."; "" when it has none.
     */
    public static String getMonth(String time) {
        return time != null && time.length() >= 7 ? time.substring(5, 7) : "";
    }
}
