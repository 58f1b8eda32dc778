package com.lanvatia.commlib.common.model;

import java.util.List;

/**
 * Finds of the areas under an area: one row per area, and the totals of the area itself.
 */
public class FindStatisticBean {
    public List<ListBean> list;
    public ParentCountJsonBean parentCountJson;

    public static class ListBean {
        public String areacode;
        public String areaName;
        public int progress;
        public ChildCountJsonBean childCountJson;

        public static class ChildCountJsonBean {
            public int totalCount;
            public int yestodayIncreaseCount;
        }
    }

    public static class ParentCountJsonBean {
        public int totalCount;
        public int yestodayIncreaseCount;
    }
}
