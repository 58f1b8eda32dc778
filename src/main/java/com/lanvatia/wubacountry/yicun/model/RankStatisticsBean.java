/*
 * Ranking page holder; list starts empty rather than null, while totalpage is a string.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行
 */

public class RankStatisticsBean {

    public List<Rank> list = new ArrayList<>();
    public String totalpage;

    public static class Rank {
        public String areacode;
        public String areaname;
        public String todaynum;
        /**
         * todayrank and yesrank are ints that default to 0, while todaynum stays a string.
         */
        public int todayrank;
        public int yesrank;
        public String cunzhishu;
        public String cunzhishuHeadimg;
    }
}
