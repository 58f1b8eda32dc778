package com.lanvatia.nflib.model;

/**
 * One entry of the router list: the hosts that serve an area.
 */
public class HostBean {
    public String areacode;
    public String apihost;
    public String h5host;
    public String website;
}
