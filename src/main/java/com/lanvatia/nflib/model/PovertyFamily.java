/*
 * Holds one page of household members: the total and totalpage counts plus the member list, where
 * several attributes come as key and value pairs.
 */
package com.lanvatia.nflib.model;

import java.util.List;

public class PovertyFamily {

    public int total;
    public int totalpage;
    public List<ListBean> list;


    public static class ListBean {

        public String id;
        public String povertyId;
        public String name;
        public String familyStatusValue;
        public String familyStatusKey;
        public String migrantWorkersValue;
        public String isHuZhu;
        public String idCard;
        public String healthKey;
        public String healthValue;
        public String migrantWorkersKey;
        public String sex;
        public String age;
        public String notes;
    }
}
