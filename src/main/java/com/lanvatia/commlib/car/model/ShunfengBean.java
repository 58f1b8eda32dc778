/*
 * Holds one page of a ride list: two counts and a list of ListBean entries. Each entry carries
 * route, time, status and remark strings, plus a nested CarBean, a UserBean with name, mobile and
 * head image list, and a list of Label items. All lists start empty rather than null. isDelete
 * defaults to false on every new entry.
 */
package com.lanvatia.commlib.car.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述  代表顺风车列表
 */
public class ShunfengBean {

    public int total;
    public int totalpage;
    public List<ListBean> list = new ArrayList<>();

    public static class ListBean {

        public CarBean car;
        public String seat;
        public String finishedAddress;
        public String id;
        public String finishedLongitude;
        public String startedTime;
        public String startedLatitude;
        public String finishedLatitude;
        public String classify;
        public String startedAddress;
        public String offsetType;
        public UserBean user;
        public String remark;
        public String startedLongitude;
        public String status;
        public String apart;
        /**
         * Starts false for each new entry unless something sets it.
         */
        public boolean  isDelete=false;

        public List<Label> lables = new ArrayList<>();


        public static class CarBean {

            public String carModels;
            public String carPlate;
            public String carSeat;
            public String carColors;
        }

        public static class UserBean {

            public String mobile;
            public String name;
            public List<String> headimg = new ArrayList<>();
        }

        public static class Label {

            public String id;
            public String name;
            public String code;
        }
    }
}
