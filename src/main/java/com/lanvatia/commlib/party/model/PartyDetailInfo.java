package com.lanvatia.commlib.party.model;

/**
 * A party member's basic information (党员信息); the dates are epoch milliseconds held as strings.
 */
public class PartyDetailInfo {
    public String partyMemberId;
    public String name;
    public String idcard;
    public String mobile;
    public String photo;
    public String nation;
    public String nationId;
    public String flowSituation;
    public String applyPartyDate;
    public String becomeDate;
    public String sponsor;
    public String presentPartyJob;
    public String residentArea;
    public String presentWorkJob;
    public String presentWorkUnit;
    public String managerName;
    public String managerMobile;
}
