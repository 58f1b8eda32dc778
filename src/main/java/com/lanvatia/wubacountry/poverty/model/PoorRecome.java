/*
 * Holds a shorter poor-household record than PoorManInfo, adding the assigned helper's name,
 * mobile, head image and organisation, a status description and the time it was added. String
 * fields start as "" and lists start empty, so unfilled values read as empty rather than null. id
 * is an int and reads 0 when absent.
 */
package com.lanvatia.wubacountry.poverty.model;

import java.util.ArrayList;
import java.util.List;

public class PoorRecome {

    public int id;
    public String name = "";
    public String idCard = "";
    public String mobile = "";
    public String address = "";
    public String familys = "";
    public String income = "";
    public String incomeSource = "";
    public String hiddenIncomeSource = "";
    public String povertyReason = "";
    public String education = "";
    public String health = "";
    public String helpName = "";
    public String helpMobile = "";
    public String helpHeadImg = "";
    public String helpOrgName = "";
    public String description = "";
    public String status = "";
    public String statusname = "";
    public String statusDescription = "";
    public String addtime = "";

    public List<String> descriptionAttachid = new ArrayList<>();
    public List<WayBean> way=new ArrayList<>();

    /**
     * Each measure keeps only its exit year and attachment ids.
     */
    public static class WayBean {

        public String outPovertyYear="";
        public List<String> attachid =new ArrayList<>();
    }
}
