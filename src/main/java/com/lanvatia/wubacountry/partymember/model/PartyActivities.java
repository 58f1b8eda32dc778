/*
 * Plain data holder for one activity record: subject, place, start and end times, organization
 * ids, sign-up data, a report, and lists of attachment and member ids, all as public fields with
 * no behaviour.
 */
package com.lanvatia.wubacountry.partymember.model;

import java.util.List;

public class PartyActivities {

    public String id;
    public String morgId;
    public String subject;
    public String address;
    public String userid;
    public String endtime;
    public String starttime;
    public String type;
    public String reportContent;
    public List<String> attachid;
    public String orgId;
    public String signUp;
    public String signUpNum;
    public String content;
    public List<String> joinMemberIds;
    public List<String> reportAttachid;
    public List<String> reportAttachkey;
    public String ruleValue;

}
