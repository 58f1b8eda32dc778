/*
 * Plain holder for one member-management row: member and branch ids, identity and contact fields,
 * a status code with its display name, tags and isgroup.
 */
package com.lanvatia.wubacountry.partymember.model;

public class PartyManage {
    public String id;
    public String memberId;
    public String name;
    public String idcard;
    public String partyBranchid;
    public String partyBranchname;
    public String photo;
    public String mobile;
    public String status;
    public String statusname;
    public String tags;
    public String isgroup;
}
