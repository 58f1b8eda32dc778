package com.lanvatia.nflib.model;

import java.util.List;

/**
 * An activity as published and listed (village good news is type "cunyouxishi").
 */
public class DetailActivities {
    public String id;
    public String subject;
    public String starttime;
    public String endtime;
    public String templateCode;
    public String address;
    public String type;
    public String signUp;
    public String ruleValue;
    public String morgId;
    public String orgId;
    public String content;
    public String userid;
    public String nickname;
    public List<String> attachid;
    public List<String> attachkey;
    public String tel;
    public String orgName;
    public String reportContent;
    public List<String> reportAttachid;
    public List<String> reportAttachkey;
    public List<String> joinMemberIds;
    public List<String> joinPartyMemberIds;
    public String signUpNum;
    public String classifyID;
    public String classifyCode;
}
