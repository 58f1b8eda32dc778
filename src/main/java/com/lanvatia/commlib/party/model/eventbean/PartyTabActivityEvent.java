package com.lanvatia.commlib.party.model.eventbean;

/**
 * Asks the party activity tabs to show the tab at this index again (e.g. 2 after a summary).
 */
public class PartyTabActivityEvent {
    public int index;

    public PartyTabActivityEvent(int index) {
        this.index = index;
    }
}
