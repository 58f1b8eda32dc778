package com.lanvatia.poverty.model;

/**
 * A help unit's counts.
 */
public class OrgInfo {
    public String name;
    public String helpcount;
    public String cadrecount;
    public String workcount;
}
