/*
 * Holds one ride posting: start and finish addresses, coordinates as strings, time, seat,
 * classification, remark, area codes, and ids for attachments and labels. Both lists start empty,
 * so they are never null after construction unless reassigned.
 */
package com.lanvatia.commlib.car.model;

import java.util.ArrayList;
import java.util.List;

public class CarFabuBean {

    public String region;
    public String seat;
    public String finishedAddress;
    public String finishedLongitude;
    public String startedTime;
    public String startedLatitude;
    public String finishedLatitude;
    public String classify;
    public String startedAddress;
    public String offsetType;
    public String remark;
    public String startedLongitude;
    public List<String> attachid = new ArrayList<>();
    public List<Integer> lablIds = new ArrayList<>();
    public String id;
    public String userid;
    public String startAreacode;
    public String finishAreacode;
}
