/*
 * Mirrors a whole list reply: errcode and errmsg beside a data block holding total, totalpage and
 * the household entries. total and totalpage are strings here, unlike the int counts in LoverNew.
 * No field has a default, so missing keys and lists stay null.
 */
package com.lanvatia.wubacountry.poverty.model;

import java.util.List;

public class PovertyListBean {

    public int errcode;
    public String errmsg;
    public DataBean data;

    public static class DataBean {

        public String total;
        public String totalpage;
        public List<PovertyBean> poverty;

        public static class PovertyBean {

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

            /**
             * An exit measure reduced to its year and attachment ids, the same shape as
             * PoorRecome.WayBean.
             */
            public static class WayBean {

                public String outPovertyYear;
                public List<String> attachid;
            }
        }
    }
}
