package com.lanvatia.poverty.model;

/**
 * A row of the statistics lists: an area, a unit or a helper with its counts.
 */
public class PoorStatisticList {
    public String areaName;
    public String areaCode;
    public String orgId;
    public String orgName;
    public String name;
    public String mobile;
    public String helpPovertyCount;
    public String helpCount;
}
