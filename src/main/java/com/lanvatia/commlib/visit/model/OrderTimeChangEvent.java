/*
 * Holds one sort-order field that defaults to 2.
 */
package com.lanvatia.commlib.visit.model;

/**
 * 工单，帮扶事件排序改变
 */

public class OrderTimeChangEvent {
    public int order = 2;// 按时间顺序，1是倒序，2是正序；
}
