/*
 * Holds the progress steps recorded for the item with id buId; each ProcessBean has a type, value,
 * explanation and an addtime held as a long.
 */
package com.lanvatia.wubacountry.village.model;

import java.util.List;

public class IssueProgressBean {
    public long buId;
    public List<ProcessBean> process;


    public static class ProcessBean {

        public String buType;
        public String processValue;
        public String dealExplain;
        public long addtime;


    }
}
