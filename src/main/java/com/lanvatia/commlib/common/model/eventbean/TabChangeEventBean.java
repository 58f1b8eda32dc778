package com.lanvatia.commlib.common.model.eventbean;

/**
 * The tabs of a kind (type, e.g. 100 for the video tabs) were chosen again.
 */
public class TabChangeEventBean {
    public int type;
}
