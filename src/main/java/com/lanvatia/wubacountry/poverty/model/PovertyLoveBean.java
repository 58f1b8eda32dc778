/*
 * Holds a paged list under the key "list", with no errcode/errmsg envelope. Each entry has the
 * same fields as PovertyListBean's household entry, and no field has a default, so missing keys
 * stay null.
 */
package com.lanvatia.wubacountry.poverty.model;

import java.util.List;

public class PovertyLoveBean {

    public String total;
    public String totalpage;
    public List<LovehelperBean> list;

    public static class LovehelperBean {

        public String status;
        public String address;
        public String incomeSource;
        public String familys;
        public String statusDescription;
        public String name;
        public int id;
        public String hiddenIncomeSource;
        public String povertyReason;
        public String mobile;
        public String statusname;
        public String idCard;
        public List<WayBean> way;

        public static class WayBean {

            public String outPovertyYear;
            public List<String> attachid;
        }
    }
}
