/*
 * Carries one flag, set by the constructor, in the public isGetLocation field.
 */
package com.lanvatia.wubacountry.yicun.model.eventbean;

public class LocationGetInfo {

    public boolean isGetLocation = false;

    public LocationGetInfo(boolean isGetLocation) {
        this.isGetLocation = isGetLocation;
    }
}
