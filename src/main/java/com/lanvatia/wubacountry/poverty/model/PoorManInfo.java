/*
 * Holds one poor-household record. PoorListMyActivity maps it from server JSON with fastjson, and
 * PoorAnotherActivity receives it as a sticky event and displays it. Most string fields start as
 * "" so that display code, which checks StringUtils.isEmpty, skips unfilled values; id, name,
 * idCard and mobile have no default and stay null when absent. All lists start empty.
 */
package com.lanvatia.wubacountry.poverty.model;

import java.util.ArrayList;
import java.util.List;

public class PoorManInfo {

    public String id;
    public String name;
    public String idCard;
    public String mobile;
    public String familys = "";
    public String hourseArea = "";
    public String landArea = "";
    /**
     * The yes/no flags are read by PoorAnotherActivity.formatYesNo, where "1" shows as yes and any
     * other non-empty value as no.
     */
    public String isIncomeSupport = "";
    public String isRural = "";
    /**
     * isPublic is the only flag with a non-empty default: "0", which formatYesNo would show as no.
     */
    public String isPublic = "0";
    public String isPension = "";
    public String isPartyMember = "";
    public String region = "";
    public String regionName = "";
    public String address = "";
    public String income = "";
    public String incomeSource = "";
    public String hiddenIncomeSource = "";
    public String hiddenIncomeDescription = "";
    public String povertyReason = "";
    public String povertyReasonName = "";
    public String povertyDescription = "";
    public String sex = "";
    public String property = "";
    public String outPoverty = "";
    public String nation = "";
    public String nationName = "";
    public String education = "";
    public String internalStudent = "";
    public String internalStudentName = "";
    public String health = "";
    public String workAbility = "";
    public String relationship = "";
    public String description = "";
    public String migrantWorkers = "";
    public String migrantMonth = "";
    public String status = "";
    public String statusname = "";
    public String helpMoblie = "";
    public String helpName = "";
    public String type="";
    public String isbind="";
    public String waterArea = "";
    public String forestArea = "";
    public String waterStatus = "";
    public String powerStatus = "";
    public String householdsType = "";
    public String houseType = "";
    public List<String> attachid = new ArrayList<>();
    public List<String> attachkey = new ArrayList<>();
    /**
     * Two lists with the same meaning under different key spellings, each filled only from its own
     * key.
     */
    public List<String> description_attachid = new ArrayList<>();
    public List<String> descriptionAttachid = new ArrayList<>();
    public List<WayBean> way = new ArrayList<>();

    /**
     * One entry per poverty-exit measure, each with its own attachments. wayResult starts as "无"
     * rather than empty.
     */
    public static class WayBean {

        public String id = "";
        public String outPovertyYear = "";
        public String way = "";
        public String wayResult = "无";
        public List<String> attachid = new ArrayList<>();
        public List<String> attachkey = new ArrayList<>();
    }
}
