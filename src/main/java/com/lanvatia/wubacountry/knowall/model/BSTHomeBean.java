/*
 * Response shape for a home list: the current user's profile, paging totals and a list of posts,
 * each with text, images, coordinates and contact details. All fields are public with no methods.
 */
package com.lanvatia.wubacountry.knowall.model;

import java.util.List;

public class BSTHomeBean {

    public String userAvatar;
    public String userNick;
    public int userId;
    public int total;
    public int ispartner;
    public String partnerRegionName;
    public String address;
    public String topic;
    public int totalpage;
    public List<ListBean> list;

    public static class ListBean {

        public ContentBean content;
        public int id;
        public String textField;
        public String classify;
        /**
         * Coordinates of the post, kept as doubles.
         */
        public double y;
        public double x;
        public String contact;
        public int addtime;
        public String equipname;
        public String tel;
        public String readnum;

        public static class ContentBean {
            public List<String> imgs;
        }
    }
}
