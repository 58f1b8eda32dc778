package com.lanvatia.wubacountry.common.model;

/**
 * 常量
 */
public class YC_Constants {
    /**
     * 首页样式（APPVIEW_KEY）：村庄 / 社区
     */
    public static final String APPVIEW_VILLAGE = "village";
    public static final String APPVIEW_COMMUNITY = "community";
}
