/*
 * Holds five string fields for one photo entry, all null by default.
 */
package com.lanvatia.wubacountry.yicun.model;

public class IndexBeatyPhoto {

    public String id;
    public String columnid;
    public String areacode;
    public String headimg;
    public String adduserid;
}
