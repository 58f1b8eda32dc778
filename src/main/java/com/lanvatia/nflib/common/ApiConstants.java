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
     * 脱贫属性 of a household's exit plan (1-based codes).
     */
    public static final String[] OUT_POVERTY_TYPES = {"已脱贫", "未脱贫", "返贫"};
    /**
     * Years a household may plan to leave poverty.
     */
    public static final String[] OUT_POVERTY_YEARS = {"2016", "2017", "2018", "2019", "2020"};
    /**
     * Family sizes of the household archive.
     */
    public static final String[] FAMILY_OPTIONS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * 头条号: the statistics of the headline accounts' articles.
     */
    public static final String TOPNEWS_URL = "topnews/statistics";
}
