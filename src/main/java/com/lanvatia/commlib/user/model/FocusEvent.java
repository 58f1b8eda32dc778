package com.lanvatia.commlib.user.model;

/**
 * The user followed (status 1) or stopped following (0) someone.
 */
public class FocusEvent {
    public int status;

    public FocusEvent(int status) {
        this.status = status;
    }
}
