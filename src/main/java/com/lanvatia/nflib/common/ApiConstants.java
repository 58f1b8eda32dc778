package com.lanvatia.nflib.common;

/**
 * Codes of the server's dictionaries the screens read.
 */
public class ApiConstants {
    /**
     * 新闻频道: categories, each holding its channels.
     */
    public static final String CHANNEL_DICT_CODE = "xinwenpindao";
    public static final String NEWS_COLUMN_CODE = CHANNEL_DICT_CODE;
    /**
     * 新闻栏目 of the local news tabs.
     */
    public static final String ASSISTANT_CODE = "xinwenlanmu";
}
