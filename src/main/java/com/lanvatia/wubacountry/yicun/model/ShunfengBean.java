/*
 * Paged trip listing with total and totalpage ints and a list of entries, each holding route, seat
 * and time strings plus nested user and car holders.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

/**
 * 顺风车
 */
public class ShunfengBean {
    public int total;
    public int totalpage;
    public List<ListBean> list;

    public static class ListBean {

        /**
         * isDelete is the only entry field given an explicit starting value, false.
         */
        public boolean isDelete = false;
        public String id;
        public String startedAddress;
        public String finishedAddress;
        public String startedTime;//无需处理的时间错
        public UserBean user;
        public String apart;
        public String status;

        public String remark;
        public String seat;
        /**
         * Coordinates are strings, so converting them to numbers is left to the caller.
         */
        public String startedLongitude;
        public String startedLatitude;
        public String finishedLongitude;
        public String finishedLatitude;
        public String offsetType;//滴滴出行类型
        public String classify;//车辆类型
        public CarBean car;

        public static class CarBean {
            public String carModels;
            public String carColors;
            public String carSeat;
            public String carPlate;
        }

        public static class UserBean {
            public String name;
            /**
             * headimg is a list of strings rather than a single string, and it is null until set.
             */
            public List<String> headimg;
            public String mobile;
        }
    }
}
