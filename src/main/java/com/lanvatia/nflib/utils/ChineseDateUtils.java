package com.lanvatia.nflib.utils;

/**
 * A date written in Chinese numerals: ("2026", "3", "15") gives 二〇二六年三月十五日.
 */
public class ChineseDateUtils {
    private static final String DIGITS = "〇一二三四五六七八九";

    public static String format(String year, String month, String day) {
        StringBuilder sb = new StringBuilder();
        for (char c : year.toCharArray()) {
            sb.append(DIGITS.charAt(c - '0'));
        }
        return sb.append('年').append(number(Integer.parseInt(month))).append('月')
                .append(number(Integer.parseInt(day))).append('日').toString();
    }

    private static String number(int n) {
        String tens = n >= 20 ? DIGITS.charAt(n / 10) + "十" : n >= 10 ? "十" : "";
        return n % 10 == 0 && n >= 10 ? tens : tens + DIGITS.charAt(n % 10);
    }
}
