package com.lanvatia.commlib.dowork.model;

/**
 * One area's row of the affairs statistics: its name and code, how many affairs were done there,
 * and that count as a share (0-100) of the parent area's total.
 */
public class DoworkStatisticBean {
    public String name;
    public String areacode;
    public Integer totalCount;
    public Integer progress = 0;
}
