package com.lanvatia.commlib.village.model;

import java.util.List;

/**
 * The task categories of one village and month (list); type says which page a row opens.
 */
public class TaskCategoryBeans {
    public List<TaskCategoryBean> list;

    public static class TaskCategoryBean {
        public String name;
        public Integer type;
        public int finishSize;
        public int ruleSize;
        public String finishRate;
    }
}
