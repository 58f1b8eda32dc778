package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * Assessment statistics per area (list); regiontype 5 is a village, whose tasks open in detail.
 */
public class TaskBeans {
    public List<TaskBean> list;

    public static class TaskBean {
        public String areacode;
        public String areaname;
        public int regiontype;
        public int finishSize;
        public int ruleSize;
        public String finishRate;
    }
}
