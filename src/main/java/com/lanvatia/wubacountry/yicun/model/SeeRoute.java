/*
 * Holds start and end points as LatLonPoint objects, with a matching address string for each.
 */
package com.lanvatia.wubacountry.yicun.model;

import com.amap.api.services.core.LatLonPoint;

public class SeeRoute {
    public LatLonPoint start;

    public LatLonPoint end;

    public String StartAdd;

    public String endAdd;
}
