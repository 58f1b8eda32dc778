/*
 * One post with its author details, a text field, images in content and a timestamp, plus lists of
 * praise and comment entries. Each nested type models one of those parts.
 */
package com.lanvatia.wubacountry.village.model;

import java.util.List;

public class VillageInfoBean {
    public String id;
    public String address;
    public String areaname;
    public String userNick;
    public String username;
    /**
     * Defaults to an empty string rather than null.
     */
    public String userId="";
    public String userAvatar;
    public String textField;
    public String partyBranchname;
    public String villageJob;
    public String timestamp;
    public ContentBean content;
    public List<PraiseListBean> praiseList;
    public List<CommentListBean> commentList;

    public static class ContentBean {
        public List<String> imgs;
    }

    /**
     * One praise entry: the praising user's id, names and avatar, the time, and a circleid.
     */
    public static class PraiseListBean {
        public String id;
        public String circleid;
        public String userId;
        public String userNick;
        public String username;
        public String userAvatar;
        public String timestamp;


    }

    /**
     * One comment with its author and text; userB holds a second user's details.
     */
    public static class CommentListBean {

        public String id;
        public String circleid;
        public String userId;
        public String userNick;
        public String userAvatar;
        public String timestamp;

        public String content;
        public String username;
        public String villageJob;
        public int canDelete;//=1可删除



        public Integer dataPositon;//评论的位置，局部刷新用，非接口取到的
        public UserBBean userB;


        /**
         * Every field defaults to an empty string, so a new UserBBean has no null text.
         */
        public static class UserBBean {
            public String userId = "";
            public String userNick = "";
            public String userAvatar = "";
            public String username = "";
            public String villageJob = "";
        }
    }


}
