/*
 * Carries one status code, which is 0 until set.
 */
package com.lanvatia.commlib.visit.model;

/**
 * 工单状态改变
 */

public class OrderStatusChangeEvent {
    public int status;
}
