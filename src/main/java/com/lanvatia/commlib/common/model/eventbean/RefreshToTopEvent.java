package com.lanvatia.commlib.common.model.eventbean;

/**
 * 回到顶部并刷新
 */
public class RefreshToTopEvent {
}
