package com.lanvatia.nflib.model;

/**
 * The area whose services an area uses (its "global" area): code, id and name.
 */
public class GlobalArea {
    public String globalAreacode;
    public String globalAreaId;
    public String globalAreaName;
}
