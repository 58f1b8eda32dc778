package com.lanvatia.poverty.model;

/**
 * A help unit of a poor village.
 */
public class OrgByPovertyVillageList {
    public String id;
    public String name;
}
