package com.lanvatia.commlib.common.model.eventbean;

/**
 * 动态栏目改变
 */
public class DynamicColumnEvent {
}
