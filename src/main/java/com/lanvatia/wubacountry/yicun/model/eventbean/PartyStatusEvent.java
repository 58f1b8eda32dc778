/*
 * Carries one public Activity reference, set directly by whoever creates it.
 */
package com.lanvatia.wubacountry.yicun.model.eventbean;

import android.app.Activity;

public class PartyStatusEvent {

    public Activity activity;
}
