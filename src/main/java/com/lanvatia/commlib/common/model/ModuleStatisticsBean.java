package com.lanvatia.commlib.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts of a module's items per kind (comments, likes, posts by channel type) and its menu.
 */
public class ModuleStatisticsBean {
    public List<Statistics> commentlist = new ArrayList<>();
    public List<Statistics> praiselist = new ArrayList<>();
    public List<Statistics> publishlist = new ArrayList<>();
    public List<ConfigMenu.ListBean> list = new ArrayList<>();

    public static class Statistics {
        public String type;
        public String name;
        public int count;
    }
}
