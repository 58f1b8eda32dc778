/*
 * Carries a record's index, status, urge flag and id. The no-argument constructor leaves index and
 * status at -1, so a receiver can tell they were never set.
 */
package com.lanvatia.commlib.visit.model;

public class HelpOrderReleaseEvent {
    public int index = -1;
    public int status = -1;
    public boolean isUrge;
    public String id;

    public HelpOrderReleaseEvent() {

    }

    public HelpOrderReleaseEvent(int index, int status, boolean isUrge, String id) {
        this.index = index;
        this.status = status;
        this.isUrge = isUrge;
        this.id = id;
    }
}
