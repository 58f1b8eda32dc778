/*
 * Flat list-entry holder whose fields cover several kinds of entry at once; most are strings that
 * stay null unless set, while userId starts empty. Nested classes hold the comment list, the
 * praise list and the content image list.
 */
package com.lanvatia.wubacountry.yicun.model;

import java.util.List;

/**
 * 首页列表
 */
public class IndexListBean {

    public ContentBean content;
    public String websiteId;
    public List<String> coverimg;
    public String readnum;
    public String name;
    /**
     * addtime and timestamp are both strings, and nothing here converts them.
     */
    public String addtime;//无需时间处理的时间戳
    public String timestamp;
    public String id;
    public String title;
    public String addname;
    public String areaName;
    public String userNick;
    public String headimg;
    /**
     * userId is the only top-level field that starts as an empty string, so calling string methods
     * on it does not throw before assignment.
     */
    public String userId = "";
    public String cmsinfotype;
    public String textField;

    public String helpmobile;

    public String address;
    public List<CommentListBean> commentList;
    public List<PraiseListBean> praiseList;
    public String userAvatar;
    public List<String> attachid;
    public List<String> attachkey;
    public String areaCode;
    public String infotypename;
    public String helpcontent;
    public String helpinfotype;
    public String helpaddress;
    public String areaname;
    public String username;
    public String orgname;
    public String partyBranchname;

    /**
     * village_job and villageJob are separate fields, and nothing here keeps them in sync.
     */
    public String village_job;
    public String villageJob;

    public String cadrename;
    public String subhead;

    public static class PraiseListBean {
        public String id;
        public String userId;
        public String circleid;
        public String timestamp;
        public String userNick;
        public String userAvatar;
        public String username;

    }

    public static class CommentListBean {

        public String id;
        public String userId;
        public String circleid;
        public String timestamp;
        public String userNick;
        public String userAvatar;
        public String username;
        public String villageJob;
        public String content;
        /**
         * canDelete is a plain int, so it reads as 0 when unset.
         */
        public int canDelete;

        /**
         * dataPositon is a boxed Integer, so it is null when unset rather than 0, and unboxing it
         * then would throw.
         */
        public Integer dataPositon;

        public UserBBean userB;

        public static class UserBBean {

            /**
             * Every UserBBean field starts as an empty string rather than null.
             */
            public String userId = "";
            public String userNick = "";
            public String userAvatar = "";
            public String username = "";
            public String villageJob = "";
        }
    }

    public static class ContentBean {
        public List<String> imgs;
    }


}
