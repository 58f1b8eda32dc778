package com.lanvatia.commlib.knowall.model.event;

/**
 * The publish button of the host screen was tapped: the form of the given type (tab) submits.
 */
public class FindFriendEvent {
    public int type;

    public FindFriendEvent(int type) {
        this.type = type;
    }
}
