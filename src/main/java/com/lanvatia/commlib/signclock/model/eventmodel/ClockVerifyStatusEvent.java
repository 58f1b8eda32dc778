package com.lanvatia.commlib.signclock.model.eventmodel;

/**
 * The approval lists' filter: the status (-1 all) and the day ("yyyy-MM-dd", -1 all).
 */
public class ClockVerifyStatusEvent {
    public String status;
    public String time;

    public ClockVerifyStatusEvent(String status) {
        this.status = status;
    }

    public ClockVerifyStatusEvent(String status, String time) {
        this.status = status;
        this.time = time;
    }
}
