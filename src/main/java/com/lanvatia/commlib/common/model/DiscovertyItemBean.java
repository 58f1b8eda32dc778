package com.lanvatia.commlib.common.model;

/**
 * An area in the village picker's grid: name, popularity label, where it lies, its code and cover.
 */
public class DiscovertyItemBean {
    public String title;
    public String label;
    public String address;
    public String areacode;
    public String attachid;
}
