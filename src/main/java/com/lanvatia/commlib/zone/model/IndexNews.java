package com.lanvatia.commlib.zone.model;

/**
 * An entry of a column's list.
 */
public class IndexNews {
    public String id;
    public String title;
}
