package com.lanvatia.nflib.model;

/**
 * An organisation the user holds a post in (area, group, party organisation).
 */
public class MechanismBean {
    private String name;
    private String code;
    private String job;
    private String areacode;
    private String areaname;
    private String groupcode;
    private String orgid;
    private String party_orgcode;
    private String party_orgname;
    public String cityname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getGroupcode() {
        return groupcode;
    }

    public void setGroupcode(String groupcode) {
        this.groupcode = groupcode;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getParty_orgcode() {
        return party_orgcode;
    }

    public void setParty_orgcode(String party_orgcode) {
        this.party_orgcode = party_orgcode;
    }

    public String getParty_orgname() {
        return party_orgname;
    }

    public void setParty_orgname(String party_orgname) {
        this.party_orgname = party_orgname;
    }
}
