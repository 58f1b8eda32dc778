package com.lanvatia.commlib.common.model.eventbean;

/**
 * 动态区域设置改变
 */
public class AreaStateEvent {
}
