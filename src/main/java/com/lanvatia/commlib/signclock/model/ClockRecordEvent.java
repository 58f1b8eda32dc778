package com.lanvatia.commlib.signclock.model;

/**
 * A clock-in the server took.
 */
public class ClockRecordEvent {
    public ClockRecord record;

    public ClockRecordEvent(ClockRecord record) {
        this.record = record;
    }
}
