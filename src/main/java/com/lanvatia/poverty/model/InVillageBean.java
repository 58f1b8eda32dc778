package com.lanvatia.poverty.model;

/**
 * A village the helper stays in.
 */
public class InVillageBean {
    public String id;
    public String name;
    public String areacode;
}
