package com.lanvatia.nflib.model;

/**
 * The logged-in user as kept in memory by UserSession.
 */
public class UserBean {
    public String id;
    public String nickname;
    public String mobile;
    public String headimg;
    public String address;
    public String areacode;
    public String areaname;
    public String shortNumber;
    public String isVillage;
    public String homeIsVillage;
}
