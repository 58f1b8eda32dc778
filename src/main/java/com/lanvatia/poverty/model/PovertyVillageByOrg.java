package com.lanvatia.poverty.model;

/**
 * A poor village a help unit helps.
 */
public class PovertyVillageByOrg {
    public String id;
    public String name;
    public String areacode;
}
