package com.lanvatia.commlib.signclock.model;

import java.util.List;

/**
 * An attendance request: type 1 leave (请假), 2 field work (外勤), 3 a missed clock-in made up (补卡).
 * verifyStatus 0 waiting, 1 approved, 2 refused.
 */
public class ApplyBean {
    public String id;
    public int type;
    public String groupId;
    public String region;
    public String userid;
    public String nickname;
    public String leaveType;
    public String beginTime;
    public String endTime;
    public String reason;
    public List<String> attachid;
    public String verifyStatus;
    public String clockSignTime;
}
