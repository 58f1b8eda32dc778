package com.lanvatia.commlib.zone.model;

/**
 * An article of a column as the home lists show it.
 */
public class IndexNews {
    public String id;
    public String title;
    public String url;
}
