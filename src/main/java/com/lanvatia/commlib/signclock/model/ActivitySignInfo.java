package com.lanvatia.commlib.signclock.model;

/**
 * One sign-in activity (签到活动) of the sign-in page: its CMS column code, name, icon and topic.
 */
public class ActivitySignInfo {
    public String name;
    public String code;
    public String icStr;
    public String topicid;
}
