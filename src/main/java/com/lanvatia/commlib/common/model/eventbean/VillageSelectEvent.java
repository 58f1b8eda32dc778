package com.lanvatia.commlib.common.model.eventbean;

/**
 * A keyword to search villages by, from the village picker to its search results.
 */
public class VillageSelectEvent {
    public String searchEvent;
}
