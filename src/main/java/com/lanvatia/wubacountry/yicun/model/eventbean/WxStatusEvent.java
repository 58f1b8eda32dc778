/*
 * Event payload carrying an errCode and an order JSON string.
 */
package com.lanvatia.wubacountry.yicun.model.eventbean;

public class WxStatusEvent {
    public int errCode;
    public String orderJson;
}
