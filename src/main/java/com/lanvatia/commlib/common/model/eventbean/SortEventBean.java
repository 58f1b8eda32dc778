package com.lanvatia.commlib.common.model.eventbean;

/**
 * The area scope picked for a list (2 city ... 5 village).
 */
public class SortEventBean {
    public int areaLevel;
}
