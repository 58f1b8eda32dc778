/*
 * Data holder for a paged task list: total and page counts, plus one entry per task with its
 * status, model, action, rule and id.
 */
package com.lanvatia.wubacountry.village.model;

import java.util.List;

public class TaskListBean {

    public int total;
    public int totalpage;
    public List<ListBean> list;

    public static class ListBean {
        public ListBean() {
        }

        public int taskStatus;
        public String modelAlias;
        public String ruleValue;
        public String modelName;
        public String actionName;
        public String actionAlias;
        public String id;
    }
}
