package com.lanvatia.commlib.village.model;

/**
 * A member of a community's staff (its secretary first), as its contact.
 */
public class CommunityMemberModel {
    private String name;
    private String mobile;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
