package com.lanvatia.commlib.footprint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of footprints and punches as shown: "HH:mm", the day, and a duration.
 */
public class TimeFormatter {

    public static String format(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * e.g. "1小时5分钟".
     */
    public static String duration(long millis) {
        long minutes = Math.max(0, millis) / 60000;
        return (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟";
    }
}
