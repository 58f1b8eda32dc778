/*
 * Plain holder for one volunteer's id, user and organization ids, name, sex, phone, address and
 * birthday.
 */
package com.lanvatia.wubacountry.partymember.model;

public class PartyVolunteer {
    public String id;
    public String userid;
    public String org_id;
    public String name;
    public String sex;
    public String tel;
    public String address;
    public String birthday;

}
