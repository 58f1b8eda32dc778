package com.lanvatia.nflib.common;

/**
 * Codes of the server's dictionaries the screens read.
 */
public class ApiConstants {
    /**
     * 新闻频道: categories, each holding its channels.
     */
    public static final String CHANNEL_DICT_CODE = "xinwenpindao";
    /**
     * 本地新闻: the channels the local news has tabs for.
     */
    public static final String NEWS_COLUMN_CODE = "bendixinwen";
    /**
     * 新闻栏目 of the local news tabs.
     */
    public static final String ASSISTANT_CODE = "xinwenlanmu";
    /**
     * 头条号: the statistics of the headline accounts' articles.
     */
    public static final String TOPNEWS_URL = "topnews/statistics";
}
