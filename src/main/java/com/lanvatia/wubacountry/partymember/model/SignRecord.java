/*
 * Plain holder for one sign record: who signed (id, name, avatar, branch), when they signed, and a
 * status string.
 */
package com.lanvatia.wubacountry.partymember.model;

public class SignRecord {
    public String id;
    public String userid;
    public String addtime;
    public String name;
    public String headimg;
    public String partyBranchid;
    public String partyBranchname;
    public String status;
}
