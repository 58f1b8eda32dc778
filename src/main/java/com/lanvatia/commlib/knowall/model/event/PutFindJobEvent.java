package com.lanvatia.commlib.knowall.model.event;

/**
 * The publish button of the host screen was tapped: the form of the given type (tab) submits.
 */
public class PutFindJobEvent {
    public int type;

    public PutFindJobEvent(int type) {
        this.type = type;
    }
}
