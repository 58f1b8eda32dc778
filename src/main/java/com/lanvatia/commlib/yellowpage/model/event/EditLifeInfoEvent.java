package com.lanvatia.commlib.yellowpage.model.event;

/**
 * Posted (sticky) through EventBusUtils when a life-information post was edited, so its lists reload.
 */
public class EditLifeInfoEvent {
    public String isPutAndEdit;
}
