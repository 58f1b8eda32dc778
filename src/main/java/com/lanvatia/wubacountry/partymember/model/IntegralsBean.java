/*
 * Models one page of score records (totalpage plus a list of IntegralBean) and supplies three
 * static builders of fixed sample records. Each builder returns a new two-item list in which both
 * items share one status value, "0", "1" or "2" depending on the builder. Each record gets a
 * username, a branch name and ruleValue "12" or "15", and every other field stays null.
 */
package com.lanvatia.wubacountry.partymember.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntegralsBean {
    public int totalpage;
    public List<IntegralBean> list;

    /**
     * Both records carry status "0", so this list never overlaps with getPassLists ("1") or
     * getNoPassLists ("2").
     */
    public static List<IntegralBean> getWaitLists() {
        List<IntegralBean> lists = new ArrayList<>();
        IntegralBean bean1 = new IntegralBean();
        bean1.username = "张三";
        bean1.partyBranchname = "第一支部";
        bean1.ruleValue = "12";
        bean1.status = "0";
        lists.add(bean1);
        IntegralBean bean2 = new IntegralBean();
        bean2.username = "李四";
        bean2.partyBranchname = "第二支部";
        bean2.ruleValue = "15";
        bean2.status = "0";
        lists.add(bean2);
        return lists;
    }

    /**
     * Same shape as getWaitLists, but each record has status "1".
     */
    public static List<IntegralBean> getPassLists() {
        List<IntegralBean> lists = new ArrayList<>();
        IntegralBean bean1 = new IntegralBean();
        bean1.username = "王五";
        bean1.partyBranchname = "第一支部";
        bean1.ruleValue = "12";
        bean1.status = "1";
        lists.add(bean1);
        IntegralBean bean2 = new IntegralBean();
        bean2.username = "找刘";
        bean2.partyBranchname = "第二支部";
        bean2.ruleValue = "15";
        bean2.status = "1";
        lists.add(bean2);
        return lists;
    }

    /**
     * Same shape again, with status "2" on each record.
     */
    public static List<IntegralBean> getNoPassLists() {
        List<IntegralBean> lists = new ArrayList<>();
        IntegralBean bean1 = new IntegralBean();
        bean1.username = "雷区";
        bean1.partyBranchname = "第一支部";
        bean1.ruleValue = "12";
        bean1.status = "2";
        lists.add(bean1);
        IntegralBean bean2 = new IntegralBean();
        bean2.username = "网吧";
        bean2.partyBranchname = "第二支部";
        bean2.ruleValue = "15";
        bean2.status = "2";
        lists.add(bean2);
        return lists;
    }

    /**
     * One score record whose fields are all Strings or lists of Strings, so numeric values such as
     * ruleValue and doublescore arrive as text and must be parsed before any arithmetic.
     */
    public static class IntegralBean implements Serializable {

        public String time;
        public String dscription;
        public String ruleName;
        public String id;
        public String status;
        public String ruleValue;
        public String address;
        public String username;
        public String headimg;
        public List<String> attacheid;
        public String partyBranchname;
        public String doublescore;

    }
}
