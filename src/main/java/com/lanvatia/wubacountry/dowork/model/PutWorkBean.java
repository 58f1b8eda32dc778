/*
 * Serializable holder for an application: applicant name, ID card, address fields, phone, and two
 * lists that start empty so callers can add to them without null checks.
 */
package com.lanvatia.wubacountry.dowork.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PutWorkBean implements Serializable{
    public String name;
    public String idCard;
    public String address;
    public String addressCode;
    public String phone;
    public String xiangxiaddress;
    public List<String> listid = new ArrayList<>();
    public List<ArrayList<String>> list = new ArrayList<>();

}
