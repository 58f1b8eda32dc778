package com.lanvatia.commlib.party.model;

import java.util.List;

/**
 * One bucket of the branch's tasks (未完成, 申请拒绝, 已申请, 已完成, 已结束) with its count and tasks.
 */
public class PartyTaskBean {
    public String name;
    public int status;
    public int count;
    public List<TaskListBean> TaskStatuslists;

    public static class TaskListBean {
        public String id;
        public String name;
        public String description;
        public String status;
    }
}
