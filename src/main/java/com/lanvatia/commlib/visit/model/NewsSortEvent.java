/*
 * Carries the chosen administrative level used to sort news; it is 0 until set.
 */
package com.lanvatia.commlib.visit.model;

/**
 * 新闻排序
 */
public class NewsSortEvent {
    public int areaLevel; //行政级别。市：2，区县：3，乡镇：4
}
