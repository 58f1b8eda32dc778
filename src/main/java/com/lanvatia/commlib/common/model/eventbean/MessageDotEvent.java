package com.lanvatia.commlib.common.model.eventbean;

/**
 * 消息红点刷新
 */
public class MessageDotEvent {
}
