/*
 * Holds a trip posting entirely as strings: start and finish each carry an address plus longitude
 * and latitude kept as text, not numbers, so any parsing is left to the caller.
 */
package com.lanvatia.wubacountry.yicun.model;

/**
 * Description：滴滴出行
 */
public class CarFabuBean {
    public String id;
    public String userid;
    public String attachid;
    public String region;
    public String remark;
    public String classify;//车辆类型
    public String startedAddress;//出发地
    public String startedLongitude;
    public String startedLatitude;
    public String finishedAddress;//目的地
    public String finishedLongitude;
    public String finishedLatitude;
    /**
     * The time stays a string; nothing here formats or converts it.
     */
    public String startedTime;
    public String seat;
    public String offsetType;//乘客类型



}
