/*
 * Wraps a single OfflineMessageBean under the field name "message" and holds no other state.
 */
package com.lanvatia.wubacountry.chat.model;

/**
 * describe: 离线消息容器
 */
public class OfflineMessageContainer {
    public OfflineMessageBean message;

}
