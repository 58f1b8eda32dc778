package com.lanvatia.poverty.model;

/**
 * A unit a cadre can belong to.
 */
public class PoorOrgBean {
    public String id;
    public String name;
}
