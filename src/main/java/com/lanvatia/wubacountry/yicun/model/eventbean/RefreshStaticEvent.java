/*
 * Carries one public string and two public ints, all set directly by the creator.
 */
package com.lanvatia.wubacountry.yicun.model.eventbean;

public class RefreshStaticEvent {
    public String argStr1;
    public int arg1;
    public int arg2;
}
