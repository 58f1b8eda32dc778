package com.lanvatia.poverty.model;

/**
 * A helper cadre of a unit.
 */
public class HelpManBean {
    public String id;
    public String name;
    public String mobile;
}
