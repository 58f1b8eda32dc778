package com.lanvatia.nflib.model.eventbean;

/**
 * Posted when the router-list lookup has ended.
 */
public class RouterHostEvent {
    public int type;

    public RouterHostEvent(int type) {
        this.type = type;
    }
}
