package com.lanvatia.poverty.model;

/**
 * Summary counts of an area or unit.
 */
public class PoorStatisticInfo {
    public String helpPovertyCount;
    public String helpCount;
    public String helpOrgCount;
    public String helpCardreCount;
    public String contactVillageCount;
}
