package com.lanvatia.nflib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks and area-code helpers shared by all screens.
 */
public class StringUtils {
    /**
     * Digits kept per area level: 1 province, 2 city, 3 district, 4 town, 5 village.
     */
    private static final int[] LEVEL_DIGITS = {0, 2, 4, 6, 9, 12};

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Whether both texts are the same (both null counts as the same).
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }


    public static boolean isBlank(CharSequence s) {
        return isEmpty(s) || s.toString().trim().length() == 0;
    }

    public static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The 12-digit code of the given level's area that holds areaCode, e.g. 430902101001 at level 2
     * gives 430900000000.
     */
    public static String toLevelAreaCode(String areaCode, int level) {
        if (isEmpty(areaCode)) {
            return "";
        }
        int keep = Math.min(LEVEL_DIGITS[Math.max(0, Math.min(level, 5))], areaCode.length());
        StringBuilder sb = new StringBuilder(areaCode.substring(0, keep));
        while (sb.length() < 12) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /**
     * A label as a title prefix: "【label】".
     */
    public static String wrapLabel(String label) {
        return "【" + label + "】";
    }

    /**
     * The 12-digit form of an area code (padded with zeros).
     */
    public static String formatAreaCode(String areaCode) {
        return toLevelAreaCode(areaCode, 5);
    }

    public static String getAreaCodeByLevel(String areaCode, int level) {
        return toLevelAreaCode(areaCode, level);
    }

    /**
     * The category of a board post as the prefix of its text: "【求职】".
     */
    public static String getTypePrefix(String type) {
        return isEmpty(type) ? "" : "【" + type + "】";
    }

    /**
     * The level of a 12-digit area code: 1 province, 2 city, 3 district, 4 town, 5 village (missing
     * digits count as zeros, so an empty code is level 1).
     */
    public static int getAreaLevel(String areaCode) {
        for (int level = 1; level < 5; level++) {
            if (areaCode.substring(Math.min(LEVEL_DIGITS[level], areaCode.length())).matches("0*")) {
                return level;
            }
        }
        return 5;
    }

    /**
     * The code of the city that holds areaCode.
     */
    public static String getCityCode(String areaCode) {
        return toLevelAreaCode(areaCode, 2);
    }

    /**
     * s, or the number given when s is empty.
     */
    public static String withDefault(String s, int value) {
        return isEmpty(s) ? String.valueOf(value) : s;
    }

    public static String truncate(String areaCode, int level) {
        return toLevelAreaCode(areaCode, level);
    }

    /**
     * The first len characters of s (all of s when it is shorter).
     */
    public static String left(String s, int len) {
        if (s == null) {
            return "";
        }
        return s.length() <= len ? s : s.substring(0, len);
    }

    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }

    /**
     * The mobile numbers written in a text, in order.
     */
    public static List<String> extractTopics(String text) {
        List<String> list = new ArrayList<>();
        if (isEmpty(text)) {
            return list;
        }
        Matcher m = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)").matcher(text);
        while (m.find()) {
            list.add(m.group());
        }
        return list;
    }

    public static boolean containsEmoji(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            int type = Character.getType(s.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSpecialChar(String s) {
        return s != null && Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]").matcher(s).find();
    }

    /**
     * Items joined with commas, e.g. [a, b] gives "a,b".
     */
    public static String listToString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object o : list) {
                if (sb.length() > 0) sb.append(',');
                sb.append(o);
            }
        }
        return sb.toString();
    }

    /**
     * Text that may be published: not blank and without emoji.
     */
    public static boolean isValidContent(String s) {
        return !isEmpty(s) && s.trim().length() > 0 && !containsEmoji(s);
    }

    /**
     * A count as shown: "0" when there is none.
     */
    public static String formatCount(String count) {
        return isEmpty(count) ? "0" : count;
    }

    /**
     * A text as shown: "" when there is none.
     */
    public static String formatText(String text) {
        return isEmpty(text) ? "" : text;
    }

    /**
     * Entered text as kept: trimmed, "" for none.
     */
    public static String clean(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * A label put before a text, e.g. "【走访记录】"; "" for none.
     */
    public static String formatLabel(String label) {
        return isEmpty(label) ? "" : "【" + label + "】";
    }

    /**
     * Text that starts with a Latin letter (a pinyin initial).
     */
    public static boolean isAlpha(String s) {
        return !isEmpty(s) && ((s.charAt(0) >= 'a' && s.charAt(0) <= 'z') || (s.charAt(0) >= 'A' && s.charAt(0) <= 'Z'));
    }
}
