/*
 * Carries one public string, argStr1, set directly by whoever creates it.
 */
package com.lanvatia.wubacountry.yicun.model.eventbean;

public class RefreshEvent {

    public String argStr1;
}
