package com.lanvatia.commlib.signclock.model;

/**
 * One kind of the day's clock-ins of a group (正常, 迟到...) with how many there are; type is the
 * clock state it stands for.
 */
public class ClockRecordTopic {
    public String name;
    public int num;
    public int type;
}
