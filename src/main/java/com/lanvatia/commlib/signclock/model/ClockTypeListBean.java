package com.lanvatia.commlib.signclock.model;

/**
 * One member's attendance of a month (type 2) or a year (type 3).
 */
public class ClockTypeListBean {
    public int type;
    public String userid;
    public String nickname;
    public int clockCount;
    public int absenceCount;
    public int lateCount;
    public String result;
}
