/*
 * Carries only the selected tab index, which is 0 until set.
 */
package com.lanvatia.commlib.visit.model;

/**
 * 统计页面筛选日期变更
 */

public class HelpStatisticsTabChangeEvent {
    public int tabIndex;
}
