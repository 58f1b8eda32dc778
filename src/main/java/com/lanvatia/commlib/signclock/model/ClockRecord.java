package com.lanvatia.commlib.signclock.model;

import java.io.Serializable;
import java.util.List;

/**
 * One clock-in (打卡) of a user, or a clock time of the day not clocked yet (no id).
 */
public class ClockRecord implements Serializable {
    public String id;
    /**
     * The clock time of the group and day this clock-in is for.
     */
    public String recorId;
    /**
     * 1 start of work, 2 end of work.
     */
    public String type;
    public String clockMode;
    /**
     * Distance to the group's place in metres when clocked.
     */
    public int range;
    public String latitude;
    public String longitude;
    public String address;
    public String clockSignTime;
    public String verifyReason;
    public List<String> attachid;
    /**
     * 1 normal, 0 missed, 2 late, 3 early, 4 out of range, 5 time wrong.
     */
    public String clockState;
    /**
     * The clock time it is for ("HH:mm") and who clocked.
     */
    public String clockTime;
    public String nickname;
}
