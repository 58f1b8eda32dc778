package com.lanvatia.nflib.model.eventbean;

/**
 * Posted when WeChat returns from a mini program (payment): the data it handed back.
 */
public class WechatPayCompleteEvent {
    public String extraData;
}
